/*
 * Maps the detallemovcuenta table: each row is one amount line of a MovCuenta, keyed by instalment
 * number and by a TipoAmortizacion code, with an income side and an expense side. Callers fill it
 * only through setters; the tipo setter stores the enum's getValue code.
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

import valsalin.enu.TipoAmortizacion;

/**
 * An amount of a movement, by instalment (cuota) and kind (tipo).
 */
@Entity
@Table(name = "detallemovcuenta")
public class DetalleMovCuenta implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database identity column on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "iddetalle", nullable = false)
    private Integer iddetalle;

    /**
     * Required link to the parent movement.
     */
    @JoinColumn(name = "idmovcuenta", referencedColumnName = "idmovcuenta", nullable = false)
    @ManyToOne(optional = false)
    private MovCuenta idmovcuenta;

    @DisplayEnum(enumClass = TipoAmortizacion.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    /**
     * A Short, so instalment numbers range up to 32767.
     */
    @Column(name = "cuota", nullable = false)
    private Short cuota;

    /**
     * Income and expense are both declared not null, so each must be set before persisting.
     */
    @Column(name = "ingreso", nullable = false)
    private Double ingreso;

    @Column(name = "egreso", nullable = false)
    private Double egreso;

    public void setMovCuenta(MovCuenta movCuenta) {
        this.idmovcuenta = movCuenta;
    }

    /**
     * Null stores null, which the not-null column rejects on save; otherwise getValue gives the
     * stored code.
     */
    public void setTipo(TipoAmortizacion tipo) {
        this.tipo = tipo == null ? null : tipo.getValue();
    }

    public void setCuota(Short cuota) {
        this.cuota = cuota;
    }

    public void setIngreso(Double ingreso) {
        this.ingreso = ingreso;
    }

    public void setEgreso(Double egreso) {
        this.egreso = egreso;
    }
}
