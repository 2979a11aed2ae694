/*
 * Maps the savings rows of the definicioncuenta table, those whose tipo column holds 1, adding an
 * optional link to a ClasificacionAhorro.
 */
package valsalin.ent;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A savings definition.
 */
@Entity
@DiscriminatorValue("1")
public class DefinicionAhorro extends DefinicionCuenta {

    /**
     * May be null; the join column allows rows without a classification.
     */
    @JoinColumn(name = "idclasificacion", referencedColumnName = "idclasificacion", nullable = true)
    @ManyToOne(optional = true)
    private ClasificacionAhorro idclasificacion;

    public ClasificacionAhorro getClasificacion() {
        return idclasificacion;
    }

    public void setClasificacion(ClasificacionAhorro clasificacion) {
        this.idclasificacion = clasificacion;
    }
}
