/*
 * The entity maps only the agencias primary key. It has no accessors, so the id is read and
 * written only by JPA.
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

/**
 * An office of the cooperative.
 */
@Entity
@Table(name = "agencias")
public class Agencias implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The IDENTITY strategy lets the database assign the id on insert; the field stays null until
     * the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idagencia", nullable = false)
    private Integer idagencia;
}
