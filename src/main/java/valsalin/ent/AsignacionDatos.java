/*
 * The entity holds one client's value for an extra datum, either as free text in valor or as a
 * reference to a ListaDatos entry. ClientesDS reads the ListaDatos entry first and falls back to
 * valor, and labels the row with the DatosVarios description. There is a setter for valor but none
 * for the list reference, so only JPA fills that link.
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

/**
 * The value of an extra datum for a client: free text or a ListaDatos choice.
 */
@Entity
@Table(name = "asignaciondatos")
public class AsignacionDatos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idasignacion", nullable = false)
    private Integer idasignacion;

    /**
     * Every assignment must belong to a client. ClientesDS selects the rows for a client by this
     * field.
     */
    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = false)
    @ManyToOne(optional = false)
    private Clientes idcliente;

    /**
     * The datum link is nullable, which is why ClientesDS uses a LEFT JOIN and allows a null
     * descripcion.
     */
    @JoinColumn(name = "iddato", referencedColumnName = "iddato", nullable = true)
    @ManyToOne(optional = true)
    private DatosVarios iddato;

    /**
     * With no setter, this link comes only from rows loaded through JPA.
     */
    @JoinColumn(name = "idlista", referencedColumnName = "idlista", nullable = true)
    @ManyToOne(optional = true)
    private ListaDatos idlista;

    /**
     * Free text is limited to 100 characters by the column.
     */
    @Column(name = "valor", nullable = true, length = 100)
    private String valor;

    public Integer getIdasignacion() {
        return idasignacion;
    }

    public Clientes getCliente() {
        return idcliente;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public DatosVarios getDato() {
        return iddato;
    }

    public void setDato(DatosVarios dato) {
        this.iddato = dato;
    }

    public ListaDatos getListaDatos() {
        return idlista;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
