/*
 * Maps the documentos table, one row per document kind, with a description and a correlativo
 * counter. The entity only holds the counter: reading it with getCorrelativo and storing a new
 * value with setCorrelativo is left to the caller.
 */
package valsalin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import nescer.table.ant.DisplayName;

/**
 * A kind of document; correlativo is the next number to give (0 or less: numbered by hand).
 */
@Entity
@Table(name = "documentos")
public class Documentos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database identity column on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "iddocumento", nullable = false)
    private Integer iddocumento;

    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 100)
    private String descripcion;

    /**
     * A Long counter. The column is not null, so setCorrelativo(null) would fail on save.
     */
    @Column(name = "correlativo", nullable = false)
    private Long correlativo;

    public String getDescripcion() {
        return descripcion;
    }

    public Long getCorrelativo() {
        return correlativo;
    }

    public void setCorrelativo(Long correlativo) {
        this.correlativo = correlativo;
    }
}
