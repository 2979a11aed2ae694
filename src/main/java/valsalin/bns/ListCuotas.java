/*
 * This is a plain mutable holder with no logic: each getter returns exactly what its setter
 * stored. No code here ties cuota to the sum of its components or saldo to earlier instalments;
 * any such relation is kept by whatever fills the object.
 */
package valsalin.bns;

import java.util.Date;

/**
 * One instalment of a loan (or an accumulation of several): number (0 = unset), due and payment
 * dates, the instalment amount and its components, and the balance still owed.
 */
public class ListCuotas {

    /**
     * numeroCuota is boxed and starts at 0, so it reads 0 rather than null until set, though a
     * caller can still set null. Being a Short, it holds numbers only up to 32767.
     */
    private Short numeroCuota = 0;
    /**
     * Both dates stay null until set, so anything reading them has to allow for null.
     */
    private Date fechaCuota;
    private Date fechaPago;
    /**
     * The amounts are primitives, so unset values read 0.0 rather than null, and an accumulation
     * can add to them directly.
     */
    private double cuota;
    private double amortizacion;
    private double interes;
    private double interes2;
    private double interes3;
    private double seguros;
    private double mora;
    private double otros;
    private double descuento;
    /**
     * saldo is set independently of the other amounts, and nothing here recomputes it when they
     * change.
     */
    private double saldo;

    public Short getNumeroCuota() {
        return numeroCuota;
    }

    public void setNumeroCuota(Short numeroCuota) {
        this.numeroCuota = numeroCuota;
    }

    public Date getFechaCuota() {
        return fechaCuota;
    }

    public void setFechaCuota(Date fechaCuota) {
        this.fechaCuota = fechaCuota;
    }

    public Date getFechaPago() {
        return fechaPago;
    }

    public void setFechaPago(Date fechaPago) {
        this.fechaPago = fechaPago;
    }

    public double getCuota() {
        return cuota;
    }

    public void setCuota(double cuota) {
        this.cuota = cuota;
    }

    public double getAmortizacion() {
        return amortizacion;
    }

    public void setAmortizacion(double amortizacion) {
        this.amortizacion = amortizacion;
    }

    public double getInteres() {
        return interes;
    }

    public void setInteres(double interes) {
        this.interes = interes;
    }

    public double getInteres2() {
        return interes2;
    }

    public void setInteres2(double interes2) {
        this.interes2 = interes2;
    }

    public double getInteres3() {
        return interes3;
    }

    public void setInteres3(double interes3) {
        this.interes3 = interes3;
    }

    public double getSeguros() {
        return seguros;
    }

    public void setSeguros(double seguros) {
        this.seguros = seguros;
    }

    public double getMora() {
        return mora;
    }

    public void setMora(double mora) {
        this.mora = mora;
    }

    public double getOtros() {
        return otros;
    }

    public void setOtros(double otros) {
        this.otros = otros;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }
}
