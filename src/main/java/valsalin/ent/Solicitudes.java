/*
 * JPA entity for a row of the solicitudes table: an account request that ties one client, one
 * account definition and one document, plus an optional agency, to a number, a date, remarks and
 * an account type. The type is stored as a plain integer column, and callers exchange it as a
 * TipoCuenta through setTipo and getTipo. Equality and hashing rest only on the generated key.
 * toString builds a readable label from the document, the number and the client.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import nescer.table.ant.DisplayEnum;
import nescer.table.ant.DisplayName;

import valsalin.enu.TipoCuenta;

@Entity
@Table(name = "solicitudes")
@XmlRootElement
@NamedQueries({
    // Callers look these up by name; findByIdsolicitud needs its idsolicitud parameter bound
    // before it runs, while findAll takes none.
    @NamedQuery(name = "Solicitudes.findAll", query = "SELECT s FROM Solicitudes s")
    , @NamedQuery(name = "Solicitudes.findByIdsolicitud", query = "SELECT s FROM Solicitudes s WHERE s.idsolicitud = :idsolicitud")})
public class Solicitudes implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database fills this on insert (IDENTITY), so on a new instance it stays null until the
    // row has been inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName = "id", edit = false)
    @Column(name = "idsolicitud", nullable = false)
    private Integer idsolicitud;

    // Required twice over: bean validation rejects a missing client with this message, and the
    // join column itself is not nullable.
    @NotNull(message = "Se debe elegir un asociado")
    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = false)
    @OneToOne(optional = false)
    private Clientes idcliente;

    // Unlike the client and the document, this has no @NotNull, so a missing definition is caught
    // only by the mapping and the database, not by bean validation.
    @JoinColumn(name = "iddefinicion", referencedColumnName = "iddefinicion", nullable = false)
    @ManyToOne(optional = false)
    private DefinicionCuenta iddefinicion;

    @NotNull(message = "Se debe elegir un documento")
    @JoinColumn(name = "iddocumento", referencedColumnName = "iddocumento", nullable = false)
    @ManyToOne(optional = false)
    private Documentos iddocumento;

    @NotNull(message = "Se debe especificar un número")
    @Basic(optional = false)
    @DisplayName(displayName = "Número", edit = true)
    @Column(name = "numero", nullable = false)
    private Integer numero;

    // TemporalType.DATE keeps only the calendar day, so any time of day in the Date is dropped
    // when stored.
    @Basic(optional = false)
    @DisplayName(displayName = "Fecha", edit = true)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;

    @Basic(optional = false)
    @DisplayName(displayName = "Observaciones", edit = true)
    @Column(name = "observaciones", nullable = true, length = 200)
    private String observaciones;

    // Holds the TipoCuenta code as a number; read and write it through getTipo and setTipo, which
    // do the conversion.
    @NotNull(message = "Se debe especificar un tipo")
    @Basic(optional = false)
    @DisplayEnum(enumClass = TipoCuenta.class)
    @DisplayName(displayName = "Tipo de Cuenta", edit = true)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    // The only optional association: the agency join column accepts null.
    @JoinColumn(name = "idagencia", referencedColumnName = "idagencia", nullable = true)
    @ManyToOne(optional = true)
    private Agencias idagencia;

    // No-argument constructor that JPA uses to build instances from rows.
    public Solicitudes() {
    }

    public Solicitudes(Integer idsolicitud) {
        this.idsolicitud = idsolicitud;
    }

    public Solicitudes(Integer idsolicitud, Date fecha, Integer numero) {
        this.idsolicitud = idsolicitud;
        this.fecha = fecha;
        this.numero = numero;
    }

    public Integer getIdsolicitud() {
        return idsolicitud;
    }

    public void setIdsolicitud(Integer idsolicitud) {
        this.idsolicitud = idsolicitud;
    }

    public Clientes getCliente() {
        return idcliente;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public DefinicionCuenta getDefinicion() {
        return iddefinicion;
    }

    public void setDefinicion(DefinicionCuenta definicion) {
        this.iddefinicion = definicion;
    }

    public Documentos getDocumento() {
        return iddocumento;
    }

    public void setDocumento(Documentos documento) {
        this.iddocumento = documento;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    // Stores the enum's numeric code; tipo must not be null, because getValue is called on it.
    public void setTipo(TipoCuenta tipo) {
        this.tipo = tipo.getValue();
    }

    // Converts the stored code back with TipoCuenta.getEnum, and returns null while no type has
    // been set.
    public TipoCuenta getTipo() {
        if (tipo != null) {
            return TipoCuenta.getEnum(tipo);
        }
        return null;
    }

    public Agencias getAgencia() {
        return idagencia;
    }

    public void setAgencia(Agencias agencia) {
        this.idagencia = agencia;
    }

    // Hashes only the key, so an instance has the same hash as any other carrying the same
    // idsolicitud; an unsaved instance hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idsolicitud != null ? idsolicitud.hashCode() : 0);
        return hash;
    }

    // Compares keys only: two instances with the same idsolicitud are equal whatever their other
    // fields hold. Two instances whose ids are both null also compare equal, since neither clause
    // of the return fires.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Solicitudes)) {
            return false;
        }
        Solicitudes other = (Solicitudes) object;
        return !((this.idsolicitud == null && other.idsolicitud != null) || (this.idsolicitud != null && !this.idsolicitud.equals(other.idsolicitud)));
    }

    @Override
    public String toString() {
        return iddocumento.getDescripcion() + " No. " + numero.toString() + ", "
                + idcliente.getNombres() + " " + idcliente.getApellidos();
    }
}
