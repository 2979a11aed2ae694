/*
 * Maps the personas table, adding only a database-generated idpersona to the fields inherited from
 * DatosPersonales; RelacionClientes points here when the related party is not a client.
 */
package valsalin.ent;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A person who is not a client: a spouse or a beneficiary.
 */
@Entity
@Table(name = "personas")
public class Personas extends DatosPersonales {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idpersona", nullable = false)
    private Integer idpersona;

    public Integer getIdpersona() {
        return idpersona;
    }
}
