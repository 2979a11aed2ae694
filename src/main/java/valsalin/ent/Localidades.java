/*
 * Maps the localidades table as a two-level hierarchy: each row either points through idraiz to
 * its parent row in the same table or has no parent. Only read access is offered, so rows come
 * from the database. toString shows the description, which suits lists where a department and then
 * its municipalities are picked.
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

import nescer.table.ant.DisplayName;

/**
 * A department (idraiz null) or a municipality under it, with its official code.
 */
@Entity
@Table(name = "localidades")
public class Localidades implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idlocalidad", nullable = false)
    private Integer idlocalidad;

    @DisplayName(displayName = "Código", edit = true)
    @Column(name = "codigo", nullable = true, length = 10)
    private String codigo;

    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 100)
    private String descripcion;

    /**
     * Self-reference: the join column points back at idlocalidad of this same table.
     */
    @JoinColumn(name = "idraiz", referencedColumnName = "idlocalidad", nullable = true)
    @ManyToOne(optional = true)
    private Localidades idraiz;

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Localidades getIdraiz() {
        return idraiz;
    }

    /**
     * Shows only the description, not the code, so two localities with the same name look alike in
     * a list.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
