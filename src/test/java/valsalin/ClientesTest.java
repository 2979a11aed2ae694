/*
 * Tests the client data models against the database by filling span and table models the way
 * ClientesForm does, saving them through a new DatosClientesJPAC and reading the rows back through
 * the shared entity manager. The helpers guardar and guardarFEIC store the saved client in the
 * cliente field. After each test, borrar uses that field to delete the client and the persons of
 * its relations. celda, poner and valor find span-model cells by their data id, not by fixed
 * coordinates. The shared entity manager is cleared before the checks, so they see stored rows
 * rather than cached entities.
 */
package valsalin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.List;

import javax.persistence.PersistenceException;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import nescer.table.spn.SpanModel;

import valsalin.com.DBM;
import valsalin.ctr.DatosClientesJPAC;
import valsalin.ent.*;
import valsalin.enu.*;
import valsalin.frm.ClientesForm;
import valsalin.spm.*;
import valsalin.tbm.*;
import valsalin.utl.Tools;

/**
 * Client screen models with DatosClientesJPAC, joined as ClientesForm does.
 */
public class ClientesTest {

    /**
     * Client last saved by guardar or guardarFEIC. borrar deletes it after each test unless it is
     * null or has no id, which is why the FEIC test sets it to null once it has deleted the client
     * itself.
     */
    private Clientes cliente;

    @Test
    public void guardaRecargaYEdita() {
        DatosClienteSpanModel datos = new DatosClienteSpanModel(false);
        // dato0 and dato1 are two extra data cells; after the reload they must come back with the
        // same values.
        poner(datos, "codigo", "CLTEST1", "nombres", "Rosa", "apellidos", "Prueba", "dato0", "Juan", "dato1", "María");
        ConyugueSpanModel conyugue = new ConyugueSpanModel();
        poner(conyugue, "nombres", "Pedro", "apellidos", "Prueba");
        DetalleIngresosSpanModel ingresos = new DetalleIngresosSpanModel();
        DetalleEgresosSpanModel egresos = new DetalleEgresosSpanModel();
        // The thousands separator is accepted. With the 500 in the second row, the total checked
        // after the reload is 2,500.50 + 500 = 3,000.5.
        ingresos.setValueAt("2,500.50", 0, 1);
        ingresos.setValueAt("500", 1, 1);
        egresos.setValueAt("800", 0, 1);
        ReferenciasTableModel refs = new ReferenciasTableModel(TipoReferencia.PERSONAL);
        refs.cargarDatos();
        refs.setValueAt("Luis Amigo", 0, 0);
        // The references are saved after guardar because Save takes the client that guardar has
        // just put in the field.
        guardar(datos, conyugue, ingresos, egresos);
        refs.Save(cliente);
        // Clearing forces find to read the client from the database instead of returning the
        // instance just saved.
        DBM.getEntityManager().clear();
        Clientes leido = DBM.getEntityManager().find(Clientes.class, cliente.getIdcliente());
        SearchClientesTableModel busca = new SearchClientesTableModel(TipoEstado.HABILITADO);
        busca.cargarDatos();
        // The search model for enabled clients must list the new code in column 0 of some row.
        assertTrue(java.util.stream.IntStream.range(0, busca.getRowCount()).anyMatch(i -> "CLTEST1".equals(busca.getValueAt(i, 0))));
        datos = new DatosClienteSpanModel(true);
        datos.setCliente(leido);
        assertEquals("Juan", valor(datos, "dato0"));
        assertEquals("María", valor(datos, "dato1"));
        refs.cargarDatos(leido);
        assertEquals("Luis Amigo", refs.getValueAt(0, 0));
        conyugue = new ConyugueSpanModel();
        // relaciones() clears the cache and queries the relations of the client; the spouse saved
        // by guardar is the first.
        conyugue.setRelacion(relaciones().get(0));
        assertEquals("Pedro", conyugue.getPersona().getNombres());
        // Picks the administrative economic assignment that guardar created, so the income and
        // expense models reload its details.
        AsignacionEconomica asignacion = Tools.getAsignacion(leido, TipoAsignacionEco.ADMINISTRATIVA);
        ingresos.cargarDatos(asignacion, true);
        egresos.cargarDatos(asignacion, true);
        ingresos.calcularTotal();
        assertEquals(3000.5, ingresos.getTotalMensual(), 0.001);
        assertEquals(800, egresos.getDetalleList().get(0).getMonto(), 0.001);
        // Blanking dato0 and the second income row and saving again must keep one spouse relation,
        // leave one income detail and make dato0 reload as null.
        poner(datos, "dato0", "");
        ingresos.setValueAt("", 1, 1);
        guardar(datos, conyugue, ingresos, egresos);
        assertEquals(1, relaciones().size());
        assertEquals(1L, contar("DetalleIngresos"));
        datos.setCliente(DBM.getEntityManager().find(Clientes.class, cliente.getIdcliente()));
        assertNull(valor(datos, "dato0"));
    }

    @Test
    public void elConyugueCargadoEsUnCliente() {
        // When the spouse is an existing client, asignarPersona copies that client's DPI into the
        // relation's person and links the same client object as the relation's entity.
        Clientes otro = new Clientes();
        otro.setNombres("Pedro");
        otro.setDPI("1234");
        ConyugueSpanModel conyugue = new ConyugueSpanModel();
        conyugue.setCliente(otro);
        conyugue.asignarPersona();
        assertEquals("1234", conyugue.getRelacion().getPersona().getDPI());
        assertSame(otro, conyugue.getRelacion().getEntidad());
    }

    @Test
    public void rechazaClienteSinNombres() {
        DatosClienteSpanModel datos = new DatosClienteSpanModel(false);
        // Only apellidos is filled, so the missing list must name nombres and código but not
        // apellidos.
        poner(datos, "apellidos", "Prueba");
        String faltan = datos.getFaltantes();
        assertTrue(faltan, faltan.contains("nombres") && faltan.contains("código") && !faltan.contains("apellidos"));
    }

    @Test
    public void quitarFilaFEICLaBorraAlGuardar() throws Exception {
        DatosClienteSpanModel datos = new DatosClienteSpanModel(false);
        poner(datos, "codigo", "CLTEST2", "nombres", "Eva", "apellidos", "Prueba");
        DetalleIngresosTableModel feic = new DetalleIngresosTableModel();
        feic.cargarDatos();
        feic.setValueAt("1000", 0, 2);
        feic.setValueAt("900", 1, 2);
        guardarFEIC(datos, feic);
        // Loading the client on the client screen only reads: it gets no administrative study.
        ClientesForm form = new ClientesForm();
        form.cargarDatos(cliente);
        // The one assignment counted is the FEIC one that guardarFEIC saved.
        assertEquals(1, Pruebas.sql("SELECT COUNT(*) FROM asignacioneconomica WHERE idcliente = ?", cliente.getIdcliente()), 0);
        // Eliminar on the spouse tab, shown after the last one, leaves the chosen FEIC row.
        form.evento("EDITAR");
        JTabbedPane pestanas = null;
        JTable ingresos = null;
        // Walks every component of the form. It sets the marital status to CASADO in the client
        // data table before the last tab is selected, and keeps the FEIC table and the tab pane.
        for (Component c : Pruebas.todos(form)) {
            if (c instanceof JTable && ((JTable) c).getModel() instanceof DatosClienteSpanModel) {
                poner((SpanModel) ((JTable) c).getModel(), "estadocivil", TipoEC.CASADO);
            } else if (c instanceof JTable && ((JTable) c).getModel() instanceof DetalleIngresosTableModel) {
                ingresos = (JTable) c;
            } else if (c instanceof JTabbedPane) {
                pestanas = (JTabbedPane) c;
            }
        }
        // Row 0 of the FEIC table is selected, then the last tab, so that eliminar acts on that
        // tab and the FEIC table still has three rows.
        ingresos.changeSelection(0, 1, false, false);
        pestanas.setSelectedIndex(pestanas.getTabCount() - 1);
        form.eliminar();
        assertEquals(3, ingresos.getRowCount());
        // The FEIC rows are reloaded from the database, one is removed, and the save with new rows
        // must leave one InformacionEconomica row for the client.
        feic.cargarDatos(cliente);
        assertEquals(3, feic.getRowCount());
        feic.removeRow(0);
        feic.setSaveNew(true);
        guardarFEIC(datos, feic);
        assertEquals(1L, contar("InformacionEconomica"));
        // Saved again with the removed row still listed: the save fails and is rolled back, so the
        // next one does not wait for its locks.
        try {
            guardarFEIC(datos, feic);
            fail();
        } catch (PersistenceException e) {
        }
        // Reloading drops the removed row from the model's lists, so this save succeeds.
        feic.cargarDatos(cliente);
        guardarFEIC(datos, feic);
        // Eliminar: the client goes with its FEIC rows.
        jpac().deleteData(cliente, null);
        DBM.getEntityManager().clear();
        assertNull(DBM.getEntityManager().find(Clientes.class, cliente.getIdcliente()));
        // The client is already deleted, so borrar must skip it.
        cliente = null;
    }

    /**
     * Saves as the screen does: the administrative study with the income and expense lists, the
     * IVE update raised when either list has new rows, and the spouse relation with its person set
     * to HABILITADO. Each call builds a new controller, so settings from an earlier save do not
     * carry over.
     */
    private void guardar(DatosClienteSpanModel datos, ConyugueSpanModel conyugue, DetalleIngresosSpanModel ingresos, DetalleEgresosSpanModel egresos) {
        DatosClientesJPAC jpac = jpac();
        jpac.setInfoEconomicaAdmi(asignacion(TipoAsignacionEco.ADMINISTRATIVA), ingresos.getDetalleList(), egresos.getDetalleList());
        jpac.setUpdateIVE(ingresos.isSaveNew() || egresos.isSaveNew(), false);
        conyugue.asignarPersona();
        conyugue.getPersona().setEstado(TipoEstado.HABILITADO);
        jpac.saveData(cliente = datos.getCliente(), datos.getAsignacionList(), conyugue.getRelacion());
    }

    /**
     * Passes the table's delete list before the FEIC study and its details. No spouse relation is
     * given.
     */
    private void guardarFEIC(DatosClienteSpanModel datos, DetalleIngresosTableModel feic) {
        DatosClientesJPAC jpac = jpac();
        jpac.setDeleteList(feic.getDeleteList(), null);
        jpac.setInfoEconomicaFEIC(asignacion(TipoAsignacionEco.FEIC), feic.getDetalleList(), null);
        jpac.setUpdateIVE(false, feic.isSaveNew());
        jpac.saveData(cliente = datos.getCliente(), datos.getAsignacionList(), null);
    }

    private static AsignacionEconomica asignacion(TipoAsignacionEco tipo) {
        AsignacionEconomica asignacion = new AsignacionEconomica();
        asignacion.setTipo(tipo);
        return asignacion;
    }

    private static DatosClientesJPAC jpac() {
        return new DatosClientesJPAC(DBM.getEntityManager().getEntityManagerFactory());
    }

    /**
     * JPQL count of the named entity's rows whose assignment belongs to the current client. The
     * name is joined into the query text, so it only works for entities with an
     * idasignacion.idcliente path.
     */
    private Object contar(String entidad) {
        return DBM.getEntityManager().createQuery("SELECT COUNT(d) FROM " + entidad + " d WHERE d.idasignacion.idcliente = :c").setParameter("c", cliente).getSingleResult();
    }

    private List<RelacionClientes> relaciones() {
        DBM.getEntityManager().clear();
        return DBM.getEntityManager().createQuery("SELECT r FROM RelacionClientes r WHERE r.idcliente = :c", RelacionClientes.class)
                .setParameter("c", cliente).getResultList();
    }

    /**
     * Scans the cells four columns per row, where index i gives row i / 4 and column i % 4; for
     * example, i = 9 is row 2, column 1. The test fails if the id is not found in the first 400
     * cells.
     */
    private static int[] celda(SpanModel modelo, String dato) {
        int i = 0;
        while (!dato.equals(modelo.getIdDato(i / 4, i % 4))) {
            assertTrue(dato, ++i < 400);
        }
        return new int[]{i / 4, i % 4};
    }

    /**
     * Arguments come as id, value pairs, and each id must be a String, since it is cast before the
     * lookup.
     */
    private static void poner(SpanModel modelo, Object... pares) {
        for (int i = 0; i < pares.length; i += 2) {
            int[] rc = celda(modelo, (String) pares[i]);
            modelo.setValueAt(pares[i + 1], rc[0], rc[1]);
        }
    }

    private static Object valor(SpanModel modelo, String dato) {
        int[] rc = celda(modelo, dato);
        return modelo.getValueAt(rc[0], rc[1]);
    }

    @After
    public void borrar() {
        // Skipped when no client was saved or it was already deleted. The relations are read
        // before the client is deleted, because the query selects them by client.
        if (cliente != null && cliente.getIdcliente() != null) {
            List<RelacionClientes> rel = relaciones();
            jpac().deleteData(cliente, null);
            for (RelacionClientes r : rel) {
                DBM.getJpaController(Personas.class).destroy(r.getPersona().getIdpersona());
            }
        }
    }
}
