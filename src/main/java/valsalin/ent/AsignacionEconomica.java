/*
 * The entity stores tipo and estado as integer codes, and the accessors convert them to and from
 * TipoAsignacionEco and TipoEstado, passing null through in both directions. InfoEconomicaDS uses
 * the client and the tipo code to gather income and expense details across every study of that
 * client and type, not only this one. It calls getTipo().getValue(), so an assignment passed to it
 * must have a tipo. The two observation fields have setters but no getters here.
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

import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoEstado;

/**
 * A client's economic study, ADMINISTRATIVA or FEIC; the enabled one of each tipo is current.
 */
@Entity
@Table(name = "asignacioneconomica")
public class AsignacionEconomica implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idasignacion", nullable = false)
    private Integer idasignacion;

    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = false)
    @ManyToOne(optional = false)
    private Clientes idcliente;

    /**
     * getTipo and setTipo convert between the stored code and the enum; a code written by setTipo
     * comes back as the same enum constant.
     */
    @DisplayEnum(enumClass = TipoAsignacionEco.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    /**
     * estado is non-nullable in the column, yet setEstado(null) stores null in the field.
     */
    @DisplayEnum(enumClass = TipoEstado.class)
    @Column(name = "estado", nullable = false)
    private Integer estado;

    /**
     * The two observation columns are separate, each up to 500 characters, and both may be null.
     */
    @Column(name = "observacionesin", nullable = true, length = 500)
    private String observacionesin;

    @Column(name = "observacioneseg", nullable = true, length = 500)
    private String observacioneseg;

    public Integer getIdasignacion() {
        return idasignacion;
    }

    public Clientes getCliente() {
        return idcliente;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public TipoAsignacionEco getTipo() {
        return tipo == null ? null : TipoAsignacionEco.getEnum(tipo);
    }

    public void setTipo(TipoAsignacionEco tipo) {
        this.tipo = tipo == null ? null : tipo.getValue();
    }

    public TipoEstado getEstado() {
        return estado == null ? null : TipoEstado.getEnum(estado);
    }

    public void setEstado(TipoEstado estado) {
        this.estado = estado == null ? null : estado.getValue();
    }

    /**
     * The setter names do not match the field names, so code using these must call
     * setObservacionesIn and setObservacionesEg.
     */
    public void setObservacionesIn(String observacionesin) {
        this.observacionesin = observacionesin;
    }

    public void setObservacionesEg(String observacioneseg) {
        this.observacioneseg = observacioneseg;
    }
}
