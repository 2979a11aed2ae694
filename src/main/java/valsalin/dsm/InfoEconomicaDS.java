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
 * Filas del reporte infoEconomica: ingresos y egresos de los estudios administrativos del cliente
 * de la asignación (campos tipo, descripcion, monto), como los muestra ClientesForm: al editar,
 * los detalles ya guardados quedan en el estudio anterior. Sin asignación no hay filas.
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
