/*
 * Maps one row of the cuentas table, an account linked to the Solicitudes request it came from,
 * with a number, an entry date and a state code. Since an extension adds a new row under the same
 * number, idcuenta and not numero tells rows apart. The state is stored as a TipoEstado code and
 * can only be set, not read, through this class.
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
import nescer.table.ant.DisplayName;

import valsalin.enu.TipoEstado;

/**
 * An account opened from a request; an extension adds a new one under the same numero.
 */
@Entity
@Table(name = "cuentas")
public class Cuentas implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database identity column assigns this key on insert, and it is what tells apart accounts
     * that share a number.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idcuenta", nullable = false)
    private Integer idcuenta;

    /**
     * Required link: the join column is not null, so setSolicitud must be called before
     * persisting.
     */
    @JoinColumn(name = "idsolicitud", referencedColumnName = "idsolicitud", nullable = false)
    @ManyToOne(optional = false)
    private Solicitudes idsolicitud;

    /**
     * Not declared unique; several rows may carry the same number.
     */
    @DisplayName(displayName = "Número", edit = true)
    @Column(name = "numero", nullable = false, length = 20)
    private String numero;

    /**
     * TemporalType.DATE keeps only the day of the Date passed to setFechaIng.
     */
    @DisplayName(displayName = "Fecha Ingreso", edit = true)
    @Column(name = "fechaing", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fechaing;

    @DisplayEnum(enumClass = TipoEstado.class)
    @Column(name = "estado", nullable = false)
    private Integer estado;

    public Integer getIdcuenta() {
        return idcuenta;
    }

    public Solicitudes getSolicitud() {
        return idsolicitud;
    }

    public void setSolicitud(Solicitudes solicitud) {
        this.idsolicitud = solicitud;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Date getFechaIng() {
        return fechaing;
    }

    public void setFechaIng(Date fechaing) {
        this.fechaing = fechaing;
    }

    /**
     * Passing null stores null, which the not-null estado column rejects on save; otherwise
     * getValue gives the stored code.
     */
    public void setEstado(TipoEstado estado) {
        this.estado = estado == null ? null : estado.getValue();
    }
}
