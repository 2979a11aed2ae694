/*
 * Maps one row of the bitacora table as a JPA entity that is filled through setters and then
 * persisted. The class has no getters, so entries are written through it but not read back. Date
 * and time sit in separate columns. The user and terminal links may stay null, but the description
 * may not.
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
 * A log entry: date, time, the user and terminal when known, and the text.
 */
@Entity
@Table(name = "bitacora")
public class Bitacora implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left null on a new entry; the database assigns it on insert through its identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idbitacora", nullable = false)
    private Integer idbitacora;

    /**
     * With TemporalType.DATE only the calendar day of the given Date is kept, and with TIME below
     * only the time of day, so one Date object can be passed to both setFecha and setHora.
     */
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;

    @Column(name = "hora", nullable = false)
    @Temporal(TemporalType.TIME)
    private Date hora;

    @JoinColumn(name = "idusuario", referencedColumnName = "idusuario", nullable = true)
    @ManyToOne(optional = true)
    private Usuarios idusuario;

    @JoinColumn(name = "idterminal", referencedColumnName = "idterminal", nullable = true)
    @ManyToOne(optional = true)
    private Terminales idterminal;

    @Column(name = "descripcion", nullable = false, length = 500)
    private String descripcion;

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public void setUsuario(Usuarios usuario) {
        this.idusuario = usuario;
    }

    public void setTerminal(Terminales terminal) {
        this.idterminal = terminal;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
