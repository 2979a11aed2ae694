/*
 * Maps the datosvarios table, where each row defines one extra client datum with a description and
 * a position. Only the key and the description can be read through this class; the position is
 * mapped but has no accessor here.
 */
package valsalin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import nescer.table.ant.DisplayName;

/**
 * Definition of an extra client datum, shown in orden.
 */
@Entity
@Table(name = "datosvarios")
public class DatosVarios implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database identity column assigns this key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "iddato", nullable = false)
    private Integer iddato;

    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 100)
    private String descripcion;

    /**
     * Required position of the datum; the column is not null, and this class offers no getter or
     * setter for it.
     */
    @Column(name = "orden", nullable = false)
    private Integer orden;

    public Integer getIddato() {
        return iddato;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
