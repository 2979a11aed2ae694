/*
 * Maps a movement row of an account (Cuentas) with its date, an optional AsignacionEconomica and a
 * list of DetalleMovCuenta lines. Callers build it with the setters, attach the detail list and
 * persist it. Because the list is mapped by the details' idmovcuenta field with cascade PERSIST,
 * persisting the movement also inserts each detail in that list.
 */
package valsalin.ent;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import nescer.table.ant.DisplayName;

/**
 * A movement of an account; its details are persisted with it.
 */
@Entity
@Table(name = "movcuenta")
public class MovCuenta implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idmovcuenta", nullable = false)
    private Integer idmovcuenta;

    /**
     * Required; persisting without calling setCuenta fails on the not-null column.
     */
    @JoinColumn(name = "idcuenta", referencedColumnName = "idcuenta", nullable = false)
    @ManyToOne(optional = false)
    private Cuentas idcuenta;

    @DisplayName(displayName = "Fecha", edit = true)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;

    @JoinColumn(name = "idasignacion", referencedColumnName = "idasignacion", nullable = true)
    @ManyToOne(optional = true)
    private AsignacionEconomica idasignacion;

    /**
     * No accessor sets idoperacion, so a movement built in code is persisted with it null.
     */
    @Column(name = "idoperacion", nullable = true)
    private Integer idoperacion;

    /**
     * The details own the foreign key, so each DetalleMovCuenta must have its own idmovcuenta set
     * to this movement; setting this list alone does not write it. Only persist cascades, so
     * merging or removing the movement does not reach the details.
     */
    @OneToMany(mappedBy = "idmovcuenta", cascade = CascadeType.PERSIST)
    private List<DetalleMovCuenta> detalleMovCuentaList;

    public void setCuenta(Cuentas cuenta) {
        this.idcuenta = cuenta;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setAsignacion(AsignacionEconomica asignacion) {
        this.idasignacion = asignacion;
    }

    public void setDetalleMovCuentaList(List<DetalleMovCuenta> detalleMovCuentaList) {
        this.detalleMovCuentaList = detalleMovCuentaList;
    }
}
