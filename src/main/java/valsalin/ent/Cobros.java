/*
 * Maps one row of the cobros table: a loan collection of a given type, date and amount, linked to
 * a required MovCuenta. The type is stored as an Integer code. getTipo and setTipo convert between
 * that code and TipoCobro through getEnum and getValue.
 */
package valsalin.ent;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import nescer.table.ant.DisplayEnum;

import valsalin.enu.TipoCobro;

/**
 * A loan collection booked with its movement.
 */
@Entity
@Table(name = "cobros")
public class Cobros implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database identity column on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idcobro", nullable = false)
    private Integer idcobro;

    /**
     * The movement is declared not optional, so setMovCuenta must run before persisting.
     */
    @JoinColumn(name = "idmovcuenta", referencedColumnName = "idmovcuenta", nullable = false)
    @ManyToOne(optional = false)
    private MovCuenta idmovcuenta;

    /**
     * The column is declared not null, but setTipo(null) stores null, so a type has to be set
     * before the entity is saved.
     */
    @DisplayEnum(enumClass = TipoCobro.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;

    /**
     * The amount is stored as a Double and the column rejects null.
     */
    @Column(name = "monto", nullable = false)
    private Double monto;

    public void setMovCuenta(MovCuenta movCuenta) {
        this.idmovcuenta = movCuenta;
    }

    /**
     * A null code gives null; otherwise TipoCobro.getEnum maps the stored code back to the enum.
     */
    public TipoCobro getTipo() {
        return tipo == null ? null : TipoCobro.getEnum(tipo);
    }

    public void setTipo(TipoCobro tipo) {
        this.tipo = tipo == null ? null : tipo.getValue();
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }
}
