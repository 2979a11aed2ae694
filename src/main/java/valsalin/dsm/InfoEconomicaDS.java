package valsalin.dsm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import valsalin.com.DBM;
import valsalin.ent.AsignacionEconomica;
import valsalin.ent.DetalleEgresos;
import valsalin.ent.DetalleIngresos;

/**
 * Rows of the infoEconomica report: the income and expenses of the administrative studies of the
 * assignment's client (fields tipo, descripcion, monto), as ClientesForm shows them: on editing,
 * the details already saved stay on the earlier study. Without an assignment there are no rows.
 */
public class InfoEconomicaDS extends JRMapCollectionDataSource {

    public InfoEconomicaDS(AsignacionEconomica asignacion) {
        super(filas(asignacion));
    }

    private static List<Map<String, ?>> filas(AsignacionEconomica asignacion) {
        List<Map<String, ?>> filas = new ArrayList<>();
        if (asignacion == null) {
            return filas;
        }
        for (DetalleIngresos d : DBM.getEntityManager().createQuery("SELECT d FROM DetalleIngresos d WHERE d.idasignacion.idcliente = :cliente "
                + "AND d.idasignacion.tipo = :tipo ORDER BY d.iddetalle", DetalleIngresos.class)
                .setParameter("cliente", asignacion.getCliente()).setParameter("tipo", asignacion.getTipo().getValue()).getResultList()) {
            filas.add(fila("Ingreso", d.getDescripcion(), d.getMonto()));
        }
        for (DetalleEgresos d : DBM.getEntityManager().createQuery("SELECT d FROM DetalleEgresos d WHERE d.idasignacion.idcliente = :cliente "
                + "AND d.idasignacion.tipo = :tipo ORDER BY d.iddetalle", DetalleEgresos.class)
                .setParameter("cliente", asignacion.getCliente()).setParameter("tipo", asignacion.getTipo().getValue()).getResultList()) {
            filas.add(fila("Egreso", d.getDescripcion(), d.getMonto()));
        }
        return filas;
    }

    private static Map<String, ?> fila(String tipo, String descripcion, Double monto) {
        Map<String, Object> fila = new HashMap<>();
        fila.put("tipo", tipo);
        fila.put("descripcion", descripcion);
        fila.put("monto", monto);
        return fila;
    }
}
