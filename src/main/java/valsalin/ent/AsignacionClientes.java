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

import valsalin.enu.TipoAsignacion;
import valsalin.enu.TipoRelacion;

/**
 * A client or a person assigned to a request, e.g. a beneficiary.
 */
@Entity
@Table(name = "asignacionclientes")
public class AsignacionClientes implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idasignacion", nullable = false)
    private Integer idasignacion;

    @JoinColumn(name = "idsolicitud", referencedColumnName = "idsolicitud", nullable = false)
    @ManyToOne(optional = false)
    private Solicitudes idsolicitud;

    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = true)
    @ManyToOne(optional = true)
    private Clientes idcliente;

    @JoinColumn(name = "idpersona", referencedColumnName = "idpersona", nullable = true)
    @ManyToOne(optional = true)
    private Personas idpersona;

    @DisplayEnum(enumClass = TipoAsignacion.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    @DisplayEnum(enumClass = TipoRelacion.class)
    @Column(name = "tiporelacion", nullable = true)
    private Integer tiporelacion;

    @Column(name = "orden", nullable = false)
    private Short orden;

    public Integer getIdasignacion() {
        return idasignacion;
    }

    public Solicitudes getSolicitud() {
        return idsolicitud;
    }

    public void setSolicitud(Solicitudes solicitud) {
        this.idsolicitud = solicitud;
    }

    public Clientes getCliente() {
        return idcliente;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public Personas getPersona() {
        return idpersona;
    }

    public void setPersona(Personas persona) {
        this.idpersona = persona;
    }

    public TipoAsignacion getTipo() {
        return tipo == null ? null : TipoAsignacion.getEnum(tipo);
    }

    public void setTipo(TipoAsignacion tipo) {
        this.tipo = tipo == null ? null : tipo.getValue();
    }

    public TipoRelacion getTipoRelacion() {
        return tiporelacion == null ? null : TipoRelacion.getEnum(tiporelacion);
    }

    public Short getOrden() {
        return orden;
    }

    public void setOrden(Short orden) {
        this.orden = orden;
    }
}
