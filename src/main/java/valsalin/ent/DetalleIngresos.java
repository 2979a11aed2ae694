package valsalin.ent;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A monthly income amount by concept of an administrative economic study.
 */
@Entity
@Table(name = "detalleingresos")
public class DetalleIngresos extends DetalleEstudio {

    private static final long serialVersionUID = 1L;
}
