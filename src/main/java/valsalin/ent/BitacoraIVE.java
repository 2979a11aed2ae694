/*
 * Maps one row of the bitacoraive table, a log entry tied to a required AsignacionEconomica.
 * Callers fill it through setters before persisting. Only the assignment and the date can be read
 * back. Unlike Bitacora, the time and the description may be null here, and there is no terminal.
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

/**
 * A log entry of a change to a FEIC economic study.
 */
@Entity
@Table(name = "bitacoraive")
public class BitacoraIVE implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database identity column on insert, so it stays null until the entity is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idbitacora", nullable = false)
    private Integer idbitacora;

    /**
     * Declared not null and not optional: setAsignacion must be called with a value before
     * persisting.
     */
    @JoinColumn(name = "idasignacion", referencedColumnName = "idasignacion", nullable = false)
    @ManyToOne(optional = false)
    private AsignacionEconomica idasignacion;

    @JoinColumn(name = "idusuario", referencedColumnName = "idusuario", nullable = true)
    @ManyToOne(optional = true)
    private Usuarios idusuario;

    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;

    /**
     * Stored with TemporalType.TIME, so only the time of day of the Date passed to setHora is
     * kept.
     */
    @Column(name = "hora", nullable = true)
    @Temporal(TemporalType.TIME)
    private Date hora;

    @Column(name = "descripcion", nullable = true, length = 500)
    private String descripcion;

    public AsignacionEconomica getAsignacion() {
        return idasignacion;
    }

    public void setAsignacion(AsignacionEconomica asignacion) {
        this.idasignacion = asignacion;
    }

    public void setUsuario(Usuarios usuario) {
        this.idusuario = usuario;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
