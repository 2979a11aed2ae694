package valsalin.spm;

import valsalin.ent.DetalleEgresos;

/**
 * Monthly expenses by concept of the administrative study.
 */
public class DetalleEgresosSpanModel extends DetalleEconomicoSpanModel<DetalleEgresos> {

    public DetalleEgresosSpanModel() {
        super(DetalleEgresos.class, "observacioneseg", "Alimentación", "Vivienda", "Educación", "Transporte", "Servicios", "Otros Gastos");
    }
}
