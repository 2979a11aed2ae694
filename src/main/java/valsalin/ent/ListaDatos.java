/*
 * Maps a row of listadatos holding one selectable description, identified by a database-generated
 * idlista; toString returns the description, so a list or combo box that renders the object shows
 * the text directly.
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
 * A choice offered for an extra datum.
 */
@Entity
@Table(name = "listadatos")
public class ListaDatos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idlista", nullable = false)
    private Integer idlista;

    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 100)
    private String descripcion;

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * There is no setter, so the text shown is whatever was read from the row; on a freshly
     * constructed instance it is null.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
