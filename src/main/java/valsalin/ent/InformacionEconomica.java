/*
 * Maps one row of the informacioneconomica table: an income or expense amount with a description,
 * a source type and a currency, optionally tied to an AsignacionEconomica. The source type and
 * currency are stored as Integer codes, and the accessors convert them to and from the TipoFuentes
 * and TipoMoneda enums in both directions. The DisplayName and DisplayEnum annotations mark which
 * fields appear, and under which label, as editable table columns.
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
import nescer.table.ant.DisplayName;

import valsalin.enu.TipoMoneda;
import valsalin.ive.TipoFuentes;

/**
 * A FEIC income or expense row; tipof stores the TipoFuentes code of an income.
 */
@Entity
@Table(name = "informacioneconomica")
public class InformacionEconomica implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert (IDENTITY), so getIdinfo returns null for a row not yet
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idinfo", nullable = false)
    private Integer idinfo;

    /**
     * Optional owner; the link is only written, through setAsignacion, since there is no getter
     * for it.
     */
    @JoinColumn(name = "idasignacion", referencedColumnName = "idasignacion", nullable = true)
    @ManyToOne(optional = true)
    private AsignacionEconomica idasignacion;

    @DisplayEnum(enumClass = TipoFuentes.class)
    @DisplayName(displayName = "Tipo", edit = true)
    @Column(name = "tipof", nullable = true)
    private Integer tipof;

    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = true, length = 200)
    private String descripcion;

    /**
     * Ingreso and egreso are separate nullable columns; nothing here forces one of them to stay
     * empty.
     */
    @DisplayName(displayName = "Ingreso", edit = true)
    @Column(name = "ingreso", nullable = true)
    private Double ingreso;

    @DisplayName(displayName = "Egreso", edit = true)
    @Column(name = "egreso", nullable = true)
    private Double egreso;

    @DisplayEnum(enumClass = TipoMoneda.class)
    @DisplayName(displayName = "Moneda", edit = true)
    @Column(name = "moneda", nullable = true)
    private Integer moneda;

    public Integer getIdinfo() {
        return idinfo;
    }

    public void setAsignacion(AsignacionEconomica asignacion) {
        this.idasignacion = asignacion;
    }

    public TipoFuentes getTipoFuente() {
        // The null check is needed because getEnum takes an int, and unboxing a null tipof would
        // throw NullPointerException.
        return tipof == null ? null : TipoFuentes.getEnum(tipof);
    }

    public void setTipoFuente(TipoFuentes tipoFuente) {
        this.tipof = tipoFuente == null ? null : tipoFuente.getValue();
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Double getIngreso() {
        return ingreso;
    }

    public void setIngreso(Double ingreso) {
        this.ingreso = ingreso;
    }

    public Double getEgreso() {
        return egreso;
    }

    public void setEgreso(Double egreso) {
        this.egreso = egreso;
    }

    public TipoMoneda getMoneda() {
        // Same guard as getTipoFuente; TipoMoneda.getEnum returns null for any code other than 1
        // or 2.
        return moneda == null ? null : TipoMoneda.getEnum(moneda);
    }

    public void setMoneda(TipoMoneda moneda) {
        this.moneda = moneda == null ? null : moneda.getValue();
    }
}
