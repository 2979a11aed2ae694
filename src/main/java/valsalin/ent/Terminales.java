/*
 * Maps the terminales table, where each row records one machine by name with a database-generated
 * id; only setNombre is exposed, so rows are created from code.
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

/**
 * A computer, registered once under its host name.
 */
@Entity
@Table(name = "terminales")
public class Terminales implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idterminal", nullable = false)
    private Integer idterminal;

    /**
     * Required, at most 100 characters.
     */
    @Column(name = "nombre", nullable = false, length = 100)
    private String nombre;

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
