/*
 * Maps the usuarios table: a login name, a stored password string, a required group and an estado
 * code. Only getPassword and getGrupo are public, so callers can read the stored password and the
 * group, whose Permisos rows list the allowed menu items.
 */
package valsalin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import nescer.table.ant.DisplayEnum;
import nescer.table.ant.DisplayName;

import valsalin.enu.TipoEstado;

/**
 * A user who logs in; estado stores a TipoEstado code.
 */
@Entity
@Table(name = "usuarios")
public class Usuarios implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idusuario", nullable = false)
    private Integer idusuario;

    @DisplayName(displayName = "Usuario", edit = true)
    @Column(name = "usuario", nullable = false, length = 30)
    private String usuario;

    @Column(name = "password", nullable = false, length = 100)
    private String password;

    @JoinColumn(name = "idgrupo", referencedColumnName = "idgrupo", nullable = false)
    @ManyToOne(optional = false)
    private Grupos idgrupo;

    /**
     * Not nullable; codes are 0 for DESHABILITADO and 1 for HABILITADO, and this class has no
     * accessor for it.
     */
    @DisplayEnum(enumClass = TipoEstado.class)
    @DisplayName(displayName = "Estado", edit = true)
    @Column(name = "estado", nullable = false)
    private Integer estado;

    public String getPassword() {
        return password;
    }

    public Grupos getGrupo() {
        return idgrupo;
    }
}
