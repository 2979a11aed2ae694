/*
 * Maps the permisos table: one row per permission string granted to a group (Grupos). Only the
 * permission text is readable; the group link is a required column with no accessor in this class.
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

/**
 * A menu item (its component name) that a group may use.
 */
@Entity
@Table(name = "permisos")
public class Permisos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idpermiso", nullable = false)
    private Integer idpermiso;

    @JoinColumn(name = "idgrupo", referencedColumnName = "idgrupo", nullable = false)
    @ManyToOne(optional = false)
    private Grupos idgrupo;

    /**
     * Never null in the column and at most 50 characters.
     */
    @Column(name = "permiso", nullable = false, length = 50)
    private String permiso;

    public String getPermiso() {
        return permiso;
    }
}
