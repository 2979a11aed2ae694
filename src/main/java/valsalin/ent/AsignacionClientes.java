/*
 * The entity links one Solicitudes row to a client through idcliente or to a person through
 * idpersona. Both links are optional, so nothing in the mapping forces exactly one of them to be
 * set. Only the client, person and relation type have getters; tipo and orden are reached through
 * JPA and the display annotation.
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

    /**
     * The request link is mandatory at both the column level and the JPA level, so an assignment
     * cannot be saved without its Solicitudes row.
     */
    @JoinColumn(name = "idsolicitud", referencedColumnName = "idsolicitud", nullable = false)
    @ManyToOne(optional = false)
    private Solicitudes idsolicitud;

    /**
     * A nullable client link means getCliente may return null, for example when the assignment
     * points to a Personas row instead.
     */
    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = true)
    @ManyToOne(optional = true)
    private Clientes idcliente;

    @JoinColumn(name = "idpersona", referencedColumnName = "idpersona", nullable = true)
    @ManyToOne(optional = true)
    private Personas idpersona;

    @DisplayEnum(enumClass = TipoAsignacion.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    /**
     * tiporelacion may be null even when tipo is set, and getTipoRelacion then returns null
     * instead of calling getEnum.
     */
    @DisplayEnum(enumClass = TipoRelacion.class)
    @Column(name = "tiporelacion", nullable = true)
    private Integer tiporelacion;

    /**
     * orden is required by its column, but no accessor here sets it.
     */
    @Column(name = "orden", nullable = false)
    private Short orden;

    public Clientes getCliente() {
        return idcliente;
    }

    public Personas getPersona() {
        return idpersona;
    }

    public TipoRelacion getTipoRelacion() {
        return tiporelacion == null ? null : TipoRelacion.getEnum(tiporelacion);
    }
}
