/*
 * All rows are built eagerly in the constructor through the shared EntityManager. The resulting
 * list of maps goes to JRMapCollectionDataSource, which serves each report field by its map key.
 */
package valsalin.dsm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import valsalin.com.DBM;
import valsalin.ent.AsignacionDatos;
import valsalin.ent.Clientes;

/**
 * Rows of the datosCliente report: the client's extra data (fields descripcion, valor); a client
 * not yet saved has no rows.
 */
public class ClientesDS extends JRMapCollectionDataSource {

    public ClientesDS(Clientes cliente) {
        super(filas(cliente));
    }

    private static List<Map<String, ?>> filas(Clientes cliente) {
        List<Map<String, ?>> filas = new ArrayList<>();
        // An unsaved client returns the empty list before any query, since the query parameter
        // needs a persisted entity.
        if (cliente.getIdcliente() == null) {
            return filas;
        }
        // The LEFT JOIN keeps assignments whose iddato is null; those rows then get a null
        // descripcion.
        List<AsignacionDatos> datos = DBM.getEntityManager().createQuery("SELECT a FROM AsignacionDatos a "
                + "LEFT JOIN a.iddato d WHERE a.idcliente = :cliente ORDER BY d.orden", AsignacionDatos.class)
                .setParameter("cliente", cliente).getResultList();
        for (AsignacionDatos a : datos) {
            Map<String, Object> fila = new HashMap<>();
            fila.put("descripcion", a.getDato() == null ? null : a.getDato().getDescripcion());
            // A ListaDatos choice takes precedence over free text. An assignment with both shows
            // the list entry's description and ignores valor.
            fila.put("valor", a.getListaDatos() == null ? a.getValor() : a.getListaDatos().getDescripcion());
            filas.add(fila);
        }
        return filas;
    }
}
