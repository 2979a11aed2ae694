/*
 * Maps relacionclientes: a link from a client to a related party, typed by a TipoRelacion code and
 * ordered by orden. The related party is held in one of two optional columns, identidad for
 * another client or idpersona for a Personas row. Nothing in this class checks that exactly one of
 * them is set, so callers choose which setter to use.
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

import valsalin.enu.TipoRelacion;

/**
 * A relation of a client (e.g. its spouse), who is a client (identidad) or a person.
 */
@Entity
@Table(name = "relacionclientes")
public class RelacionClientes implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idrelacion", nullable = false)
    private Integer idrelacion;

    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = false)
    @ManyToOne(optional = false)
    private Clientes idcliente;

    /**
     * Also references idcliente of clientes, so a relation can join two clients.
     */
    @JoinColumn(name = "identidad", referencedColumnName = "idcliente", nullable = true)
    @ManyToOne(optional = true)
    private Clientes identidad;

    @JoinColumn(name = "idpersona", referencedColumnName = "idpersona", nullable = true)
    @ManyToOne(optional = true)
    private Personas idpersona;

    @DisplayEnum(enumClass = TipoRelacion.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    /**
     * Required position; setOrden must be given a value before insert, because the column is not
     * null.
     */
    @Column(name = "orden", nullable = false)
    private Short orden;

    public Integer getIdrelacion() {
        return idrelacion;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public Clientes getEntidad() {
        return identidad;
    }

    public void setEntidad(Clientes entidad) {
        this.identidad = entidad;
    }

    public Personas getPersona() {
        return idpersona;
    }

    public void setPersona(Personas persona) {
        this.idpersona = persona;
    }

    /**
     * Stores the constant's code; null maps to null.
     */
    public void setTipo(TipoRelacion tipo) {
        this.tipo = tipo == null ? null : tipo.getValue();
    }

    public void setOrden(Short orden) {
        this.orden = orden;
    }
}
