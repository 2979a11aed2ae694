package valsalin.spm;

import valsalin.ent.DetalleIngresos;

/**
 * Monthly income by concept of the administrative study.
 */
public class DetalleIngresosSpanModel extends DetalleEconomicoSpanModel<DetalleIngresos> {

    public DetalleIngresosSpanModel() {
        super(DetalleIngresos.class, "observacionesin", "Salario", "Negocio", "Remesas", "Otros Ingresos");
    }
}
