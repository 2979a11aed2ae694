/*
 * Roots a single-table JPA hierarchy: savings and credit definitions share the definicioncuenta
 * table, and the integer tipo column decides which subclass each row loads as. DefinicionAhorro
 * writes 1 there and DefinicionCredito writes 2. This class holds the key and the amount that both
 * subclasses share.
 */
package valsalin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import nescer.table.ant.DisplayName;

/**
 * The terms of an account: a credit or a savings definition, in one table told apart by
 * tipo (the TipoCuenta code).
 */
@Entity
@Table(name = "definicioncuenta")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "tipo", discriminatorType = DiscriminatorType.INTEGER)
public abstract class DefinicionCuenta implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned on insert by the identity column of the shared table, so savings and credit
     * definitions draw from one key sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "iddefinicion", nullable = false)
    private Integer iddefinicion;

    /**
     * Required for both kinds: the column is not null, so setMonto must run before persisting
     * either subclass.
     */
    @DisplayName(displayName = "Monto", edit = true)
    @Column(name = "monto", nullable = false)
    private Double monto;

    public Integer getIddefinicion() {
        return iddefinicion;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }
}
