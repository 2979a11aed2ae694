/*
 * Maps the referencias table: a named reference with phone and address, attached to one client and
 * classed by a TipoReferencia code. The client and type are write-only here, while name, phone and
 * address are read-only and are marked with DisplayName as editable table columns.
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

import valsalin.enu.TipoReferencia;

/**
 * A personal or family reference of a client.
 */
@Entity
@Table(name = "referencias")
public class Referencias implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idreferencia", nullable = false)
    private Integer idreferencia;

    /**
     * Required owner; setCliente must be called before persisting.
     */
    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = false)
    @ManyToOne(optional = false)
    private Clientes idcliente;

    /**
     * The column is not nullable, so setTipo must be given a constant before the row is saved;
     * codes are 1 for PERSONAL and 2 for FAMILIAR.
     */
    @DisplayEnum(enumClass = TipoReferencia.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    /**
     * Nombre, telefono and direccion are all nullable and have only getters in this class.
     */
    @DisplayName(displayName = "Nombre", edit = true)
    @Column(name = "nombre", nullable = true, length = 100)
    private String nombre;

    @DisplayName(displayName = "Teléfono", edit = true)
    @Column(name = "telefono", nullable = true, length = 50)
    private String telefono;

    @DisplayName(displayName = "Dirección", edit = true)
    @Column(name = "direccion", nullable = true, length = 200)
    private String direccion;

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public void setTipo(TipoReferencia tipo) {
        this.tipo = tipo == null ? null : tipo.getValue();
    }

    public String getNombre() {
        return nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getDireccion() {
        return direccion;
    }
}
