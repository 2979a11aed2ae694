/*
 * Maps the imagenes table: each row links one Clientes to a picture. The type is stored as a
 * TipoImagen code and the bytes in a Lob column that may be null. The accessors hand the byte
 * array over as is, so a caller that changes it changes the entity's data.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import nescer.table.ant.DisplayEnum;

import valsalin.enu.TipoImagen;

/**
 * A client's photo or signature (JPG bytes).
 */
@Entity
@Table(name = "imagenes")
public class Imagenes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database identity column when the image is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idimagen", nullable = false)
    private Integer idimagen;

    /**
     * Required link to the owning client; setCliente must run before persisting.
     */
    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = false)
    @ManyToOne(optional = false)
    private Clientes idcliente;

    /**
     * Stores the TipoImagen code; getTipo and setTipo convert it through getEnum and getValue,
     * with null kept as null.
     */
    @DisplayEnum(enumClass = TipoImagen.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    @Lob
    @Column(name = "imagen", nullable = true)
    private byte[] imagen;

    public Integer getIdimagen() {
        return idimagen;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public TipoImagen getTipo() {
        return tipo == null ? null : TipoImagen.getEnum(tipo);
    }

    public void setTipo(TipoImagen tipo) {
        this.tipo = tipo == null ? null : tipo.getValue();
    }

    /**
     * Returns the stored array itself, so changes made to it by the caller reach the entity.
     */
    public byte[] getImagen() {
        return imagen;
    }

    public void setImagen(byte[] imagen) {
        this.imagen = imagen;
    }
}
