package valsalin.ent;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A monthly expense amount by concept of an administrative economic study.
 */
@Entity
@Table(name = "detalleegresos")
public class DetalleEgresos extends DetalleEstudio {

    private static final long serialVersionUID = 1L;
}
