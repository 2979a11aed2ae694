/*
 * Defines, as a JPA mapped superclass, the columns that DetalleIngresos and DetalleEgresos each
 * get in their own table: key, economic assignment, concept and amount. Keys are generated per
 * table, so an income detail and an expense detail may share the same iddetalle. The assignment
 * can be set but not read through this class.
 */
package valsalin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import nescer.table.ant.DisplayName;

/**
 * A monthly amount by concept of an administrative economic study: what DetalleIngresos and
 * DetalleEgresos share.
 */
@MappedSuperclass
public abstract class DetalleEstudio implements Serializable {

    /**
     * Assigned by the identity column of whichever subclass table the row goes into.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "iddetalle", nullable = false)
    private Integer iddetalle;

    /**
     * Required link: setAsignacion must be called before persisting, since the join column is not
     * null.
     */
    @JoinColumn(name = "idasignacion", referencedColumnName = "idasignacion", nullable = false)
    @ManyToOne(optional = false)
    private AsignacionEconomica idasignacion;

    /**
     * The concept may be null, but the amount below may not.
     */
    @DisplayName(displayName = "Concepto", edit = true)
    @Column(name = "descripcion", nullable = true, length = 100)
    private String descripcion;

    @DisplayName(displayName = "Monto", edit = true)
    @Column(name = "monto", nullable = false)
    private Double monto;

    public Integer getIddetalle() {
        return iddetalle;
    }

    public void setAsignacion(AsignacionEconomica asignacion) {
        this.idasignacion = asignacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }
}
