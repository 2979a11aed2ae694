/*
 * The entity row stores tipo and factor as integer codes, which the getters convert to TipoCuota
 * and TipoFactor. descripcion is the only field marked editable by the display annotations. Only
 * getters are declared, so values are set by JPA when rows are loaded.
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

import nescer.table.ant.DisplayEnum;
import nescer.table.ant.DisplayName;

import valsalin.enu.TipoCuota;
import valsalin.enu.TipoFactor;

/**
 * How a credit is amortized: instalment kind and interest factor.
 */
@Entity
@Table(name = "amortizaciones")
public class Amortizaciones implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idamortizacion", nullable = false)
    private Integer idamortizacion;

    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 100)
    private String descripcion;

    @DisplayEnum(enumClass = TipoCuota.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    @DisplayEnum(enumClass = TipoFactor.class)
    @Column(name = "factor", nullable = false)
    private Integer factor;

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * A null column stays null without calling getEnum, and only a non-null code is converted.
     */
    public TipoCuota getTipo() {
        return tipo == null ? null : TipoCuota.getEnum(tipo);
    }

    public TipoFactor getFactor() {
        return factor == null ? null : TipoFactor.getEnum(factor);
    }
}
