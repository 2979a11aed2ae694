package valsalin;

import static org.junit.Assert.*;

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

/** Llena los dos reportes de la ficha del cliente desde sus fuentes de datos, sin ventana. */
public class ReportesTest {

    private final List<Object> creados = new ArrayList<>();

    private <T> T crear(T entidad) {
        DBM.getJpaController((Class<T>) entidad.getClass()).create(entidad);
        creados.add(0, entidad);
        return entidad;
    }

    @After
    public void borrar() {
        for (Object o : creados) {
            DBM.getJpaController(o.getClass()).destroy(DBM.getEntityManager().getEntityManagerFactory()
                    .getPersistenceUnitUtil().getIdentifier(o));
        }
    }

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
        cliente.setCodigo("RT" + System.nanoTime() % 100000000);
        cliente.setNombres("Ana");
        cliente.setApellidos("Prueba Reporte");
        cliente.setEstado(TipoEstado.HABILITADO);
        crear(cliente);
        List<DatosVarios> datos = DBM.getEntityManager().createQuery(
                "SELECT d FROM DatosVarios d ORDER BY d.orden", DatosVarios.class).getResultList();
        ListaDatos lista = new ListaDatos();
        lista.setDato(datos.get(1));
        lista.setDescripcion("Opción de lista");
        crear(lista);
        for (int i = 1; i >= 0; i--) { // guardados al revés: el reporte sigue el orden de DatosVarios
            AsignacionDatos a = new AsignacionDatos();
            a.setCliente(cliente);
            a.setDato(datos.get(i));
            a.setValor("Pedro");
            a.setListaDatos(i == 1 ? lista : null);
            crear(a);
        }
        Map<String, Object> p = new HashMap<>();
        p.put("NOMBRE", cliente.toString());
        p.put("FECHA_NAC", new java.sql.Date(0));
        JasperPrint jp = DocoPrint.llenar("datosCliente", new ClientesDS(cliente), p);
        assertEquals(1, jp.getPages().size());
        String t = textos(jp);
        assertTrue(t, t.contains("Ana Prueba Reporte|"));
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
        p.put("TOTAL_IN", 2500.0);
        p.put("TOTAL_EG", 800.0);
        t = textos(DocoPrint.llenar("infoEconomica", new InfoEconomicaDS(asignacion), p));
        assertTrue(t, t.contains("Ingreso|Salario|2,500.00|Egreso|Alquiler|800.00|"));

        // Sin asignación no hay filas, pero la hoja sale con el encabezado y los totales.
        jp = DocoPrint.llenar("infoEconomica", new InfoEconomicaDS(null), p);
        assertEquals(1, jp.getPages().size());
        t = textos(jp);
        assertFalse(t, t.contains("Salario"));
        assertTrue(t, t.contains("Ana Prueba Reporte|"));
    }
}
