/*
 * Maps the credit rows of the definicioncuenta table, those whose tipo column holds 2, adding
 * amortization, interest period, capital period, rate and term to the amount inherited from
 * DefinicionCuenta. All five are nullable, so a credit row may carry only an amount.
 */
package valsalin.ent;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import nescer.table.ant.DisplayName;

/**
 * A credit definition: amortization, periods, yearly interest rate (percent) and term (the
 * number of instalments).
 */
@Entity
@DiscriminatorValue("2")
public class DefinicionCredito extends DefinicionCuenta {

    /**
     * Optional link to Amortizaciones, through the idamortizacion column.
     */
    @JoinColumn(name = "idamortizacion", referencedColumnName = "idamortizacion", nullable = true)
    @ManyToOne(optional = true)
    private Amortizaciones idamortizacion;

    /**
     * The interest period and the capital period below both point at the idperiodo key of
     * Periodos, through different join columns.
     */
    @JoinColumn(name = "idperiodoint", referencedColumnName = "idperiodo", nullable = true)
    @ManyToOne(optional = true)
    private Periodos idperiodoint;

    @JoinColumn(name = "idperiodocap", referencedColumnName = "idperiodo", nullable = true)
    @ManyToOne(optional = true)
    private Periodos idperiodocap;

    /**
     * Stored as a Double percent, so 12.5 means 12.5 per cent a year, not 0.125.
     */
    @DisplayName(displayName = "Tasa", edit = true)
    @Column(name = "tasa", nullable = true)
    private Double tasa;

    /**
     * Number of instalments as an Integer; null when not set.
     */
    @DisplayName(displayName = "Plazo", edit = true)
    @Column(name = "plazo", nullable = true)
    private Integer plazo;

    public Amortizaciones getAmortizacion() {
        return idamortizacion;
    }

    public void setAmortizacion(Amortizaciones amortizacion) {
        this.idamortizacion = amortizacion;
    }

    public Periodos getPeriodoInteres() {
        return idperiodoint;
    }

    public void setPeriodoInteres(Periodos periodoInteres) {
        this.idperiodoint = periodoInteres;
    }

    public Periodos getPeriodoCapital() {
        return idperiodocap;
    }

    public void setPeriodoCapital(Periodos periodoCapital) {
        this.idperiodocap = periodoCapital;
    }

    public Double getTasa() {
        return tasa;
    }

    public void setTasa(Double tasa) {
        this.tasa = tasa;
    }

    public Integer getPlazo() {
        return plazo;
    }

    public void setPlazo(Integer plazo) {
        this.plazo = plazo;
    }
}
