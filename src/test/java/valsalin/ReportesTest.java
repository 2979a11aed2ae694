/*
 * Builds a client with extra data and an economic study through the program's JPA controllers and
 * plain SQL, fills the datosCliente and infoEconomica reports with DocoPrint.llenar over
 * ClientesDS and InfoEconomicaDS, and checks the printed texts joined in print order. crear puts
 * each saved entity at the front of creados, and the @After method first deletes the rows added by
 * SQL and then destroys the entities newest first.
 */
package valsalin;

import static org.junit.Assert.*;
import static valsalin.Pruebas.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.After;
import org.junit.Test;
import valsalin.bns.DocoPrint;
import valsalin.com.DBM;
import valsalin.dsm.ClientesDS;
import valsalin.dsm.InfoEconomicaDS;
import valsalin.ent.*;
import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoEstado;

/**
 * Fills the two reports of the client file from their data sources, without a window.
 */
public class ReportesTest {

    /**
     * Entities saved by crear, newest first, so the cleanup reaches details before the study and
     * the study before the client.
     */
    private final List<Object> creados = new ArrayList<>();

    private <T> T crear(T entidad) {
        DBM.getJpaController((Class<T>) entidad.getClass()).create(entidad);
        creados.add(0, entidad);
        return entidad;
    }

    @After
    public void borrar() throws Exception {
        // Rows inserted by plain SQL are not in creados; they go by the RT code and the option
        // text, before the client they point to is destroyed.
        sql("DELETE a FROM asignaciondatos a JOIN clientes c USING (idcliente) WHERE c.codigo LIKE 'RT%'");
        sql("DELETE FROM listadatos WHERE descripcion = 'Opción de lista'");
        for (Object o : creados) {
            // Each entity is destroyed by the id the persistence unit reads from it.
            DBM.getJpaController(o.getClass()).destroy(DBM.getEntityManager().getEntityManagerFactory()
                    .getPersistenceUnitUtil().getIdentifier(o));
        }
    }

    /**
     * Every text element of every page, each followed by '|', so an assertion can check
     * neighbouring texts in print order.
     */
    private static String textos(JasperPrint jp) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage p : jp.getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void llenaFichaYEstudioDelCliente() throws Exception {
        Clientes cliente = new Clientes();
        // RT plus the last eight digits of nanoTime, e.g. 123456789012 % 100000000 = 56789012
        // gives RT56789012, which the 'RT%' cleanup matches.
        cliente.setCodigo("RT" + System.nanoTime() % 100000000);
        cliente.setNombres("Ana");
        cliente.setApellidos("Prueba Reporte");
        cliente.setEstado(TipoEstado.HABILITADO);
        crear(cliente);
        List<DatosVarios> datos = DBM.getEntityManager().createQuery(
                "SELECT d FROM DatosVarios d ORDER BY d.orden", DatosVarios.class).getResultList();
        // Needs at least two DatosVarios rows; the second one gets a list option.
        sql("INSERT INTO listadatos (iddato, descripcion) VALUES (?, 'Opción de lista')", datos.get(1).getIddato());
        // LAST_INSERT_ID on the shared connection gives the id of the listadatos row just
        // inserted.
        int lista = (int) sql("SELECT LAST_INSERT_ID()");
        // Saved in reverse: the report follows the order of DatosVarios.
        for (int i = 1; i >= 0; i--) {
            // Only the second datum (i = 1) points to the list option; the first keeps idlista
            // null and shows its value.
            sql("INSERT INTO asignaciondatos (idcliente, iddato, idlista, valor) VALUES (?, ?, ?, 'Pedro')",
                    cliente.getIdcliente(), datos.get(i).getIddato(), i == 1 ? lista : null);
        }
        Map<String, Object> p = new HashMap<>();
        p.put("NOMBRE", cliente.toString());
        p.put("FECHA_NAC", new java.sql.Date(0));
        JasperPrint jp = DocoPrint.llenar("datosCliente", new ClientesDS(cliente), p);
        assertEquals(1, jp.getPages().size());
        String t = textos(jp);
        assertTrue(t, t.contains("Ana Prueba Reporte|"));
        // The second datum prints its list option's description instead of its stored value
        // 'Pedro'.
        assertTrue(t, t.contains(datos.get(0).getDescripcion() + "|Pedro|" + datos.get(1).getDescripcion()
                + "|Opción de lista|"));

        AsignacionEconomica asignacion = new AsignacionEconomica();
        asignacion.setCliente(cliente);
        asignacion.setTipo(TipoAsignacionEco.ADMINISTRATIVA);
        asignacion.setEstado(TipoEstado.HABILITADO);
        crear(asignacion);
        DetalleIngresos ingreso = new DetalleIngresos();
        ingreso.setAsignacion(asignacion);
        ingreso.setDescripcion("Salario");
        ingreso.setMonto(2500.0);
        crear(ingreso);
        DetalleEgresos egreso = new DetalleEgresos();
        egreso.setAsignacion(asignacion);
        egreso.setDescripcion("Alquiler");
        egreso.setMonto(800.0);
        crear(egreso);
        // The totals come in as parameters; the report does not add them up from the rows.
        p.put("TOTAL_IN", 2500.0);
        p.put("TOTAL_EG", 800.0);
        t = textos(DocoPrint.llenar("infoEconomica", new InfoEconomicaDS(asignacion), p));
        // Amounts print with grouping and two decimals, e.g. 2500.0 as 2,500.00.
        assertTrue(t, t.contains("Ingreso|Salario|2,500.00|Egreso|Alquiler|800.00|"));

        // Without a study there are no rows, but the sheet comes out with its header and totals.
        jp = DocoPrint.llenar("infoEconomica", new InfoEconomicaDS(null), p);
        assertEquals(1, jp.getPages().size());
        t = textos(jp);
        assertFalse(t, t.contains("Salario"));
        // The name comes from the NOMBRE parameter still in p, not from the empty data source.
        assertTrue(t, t.contains("Ana Prueba Reporte|"));
    }
}
