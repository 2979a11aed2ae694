/*
 * Tests the associates import. hoja writes a temporary .xls with a header row and the given rows,
 * the form's ImpAsociadosTM model reads it, and guardarDatos saves the clients and their extra
 * data. After each test, borrar deletes the extra data, the clients with the two codes and the two
 * log entries the import writes, in its own entity manager and transaction.
 */
package valsalin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.persistence.EntityManager;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.After;
import org.junit.Test;

import valsalin.com.DBM;
import valsalin.frm.ImpAsociadosForm;
import valsalin.imp.ImpAsociadosTM;

/**
 * Import of associates: an .xls sheet read by ImpAsociadosTM and saved by the screen.
 */
public class ImportacionTest {

    /**
     * Seventeen columns per row, with the client code first. The first row fills every field but
     * the last; the second leaves the birth date, marital status and others empty to exercise the
     * defaults.
     */
    private static final String[][] FILAS = {
        {"990101", "123-4", "Ana", "Pérez", "15/03/1980", "F", "DPI", "1234 5", "1a calle", "1", "Mixco", "Salcajá", "5555", "CASADO", "Juan", "María", ""},
        {"990102", "", "Luis", "Gómez", "", "M", "DPI", "999", "2a calle", "", "Guatemala", "", "", "", "", "Rosa", "Tienda"}};

    @After
    public void borrar() {
        EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
        em.getTransaction().begin();
        // The extra data is deleted first because its query finds rows by joining to the clients,
        // which would match nothing once the clients are gone.
        for (String sql : new String[]{"DELETE a FROM asignaciondatos a JOIN clientes c ON a.idcliente = c.idcliente WHERE c.codigo IN (?1, ?2)",
            "DELETE FROM clientes WHERE codigo IN (?1, ?2)"}) {
            em.createNativeQuery(sql).setParameter(1, FILAS[0][0]).setParameter(2, FILAS[1][0]).executeUpdate();
        }
        em.createNativeQuery("DELETE FROM bitacora WHERE descripcion IN (?1, ?2)")
                .setParameter(1, "Importación Datos Cliente, Ana Pérez").setParameter(2, "Importación Datos Cliente, Luis Gómez").executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    /**
     * Row 0 holds headers named by column number, and the data starts at row 1. The workbook must
     * be written before it is closed for the file to hold the cells.
     */
    private static File hoja(String[][] filas) throws Exception {
        File file = File.createTempFile("asociados", ".xls");
        file.deleteOnExit();
        WritableWorkbook libro = Workbook.createWorkbook(file);
        WritableSheet hoja = libro.createSheet("Asociados", 0);
        for (int c = 0; c < filas[0].length; c++) {
            hoja.addCell(new Label(c, 0, "Columna " + c));
            for (int r = 0; r < filas.length; r++) {
                hoja.addCell(new Label(c, r + 1, filas[r][c]));
            }
        }
        libro.write();
        libro.close();
        return file;
    }

    /**
     * A birth date that does not read stops the load with an error.
     */
    @Test(expected = IllegalArgumentException.class)
    public void fechaMalEscritaDetieneLaCarga() throws Exception {
        // The valid row comes first and the bad date is in the second. The row is cloned so that
        // the shared FILAS stays intact for the other test.
        String[][] filas = {FILAS[1], FILAS[0].clone()};
        filas[1][4] = "15.03.1980";
        new ImpAsociadosForm().getModel().cargarDatos(hoja(filas));
    }

    @Test
    public void cargaYGuardaLaHoja() throws Exception {
        ImpAsociadosForm form = new ImpAsociadosForm();
        ImpAsociadosTM modelo = form.getModel();
        modelo.cargarDatos(hoja(FILAS));
        assertEquals(2, modelo.getRowCount());
        // The model's columns are shifted from the sheet's: the identification "1234 5" in sheet
        // column 7 reads as "12345" in model column 8.
        assertEquals("12345", modelo.getValueAt(0, 8));
        assertEquals("Mixco", modelo.getValueAt(0, 11));
        assertEquals("Salcajá", modelo.getValueAt(0, 12));
        assertEquals("CASADO", modelo.getValueAt(0, 14).toString());
        // Without a birth date it gets today's; without a marital status, SOLTERO.
        String hoy = new SimpleDateFormat("dd-MMM-yyyy").format(new java.util.Date());
        assertEquals(hoy, modelo.getValueAt(1, 5));
        assertEquals("SOLTERO", modelo.getValueAt(1, 14).toString());
        assertEquals("María", modelo.getValueAt(0, 16));
        assertEquals("Tienda", modelo.getValueAt(1, 17));

        form.guardarDatos();
        // A successful save empties the model.
        assertEquals(0, modelo.getRowCount());
        EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
        // Each row reads as code:order:value. Order 1 Juan and order 2 María are kept for the
        // first client and its empty order 3 is dropped; the second client loses the empty order 1
        // and keeps 2 Rosa and 3 Tienda.
        List<?> datos = em.createNativeQuery("SELECT CONCAT(c.codigo, ':', d.orden, ':', a.valor) FROM asignaciondatos a "
                + "JOIN clientes c ON a.idcliente = c.idcliente JOIN datosvarios d ON a.iddato = d.iddato "
                + "WHERE c.codigo IN (?1, ?2) ORDER BY c.codigo, d.orden")
                .setParameter(1, FILAS[0][0]).setParameter(2, FILAS[1][0]).getResultList();
        // Empty values are not saved.
        assertEquals("[990101:1:Juan, 990101:2:María, 990102:2:Rosa, 990102:3:Tienda]", datos.toString());
        // The comparison gives 1 or 0. The first client keeps its 1980 date (0), the second got
        // today's date (1), and both are saved with estado 1.
        List<?> fechas = em.createNativeQuery("SELECT CONCAT(codigo, ':', fechanac = CURDATE(), ':', estado) FROM clientes "
                + "WHERE codigo IN (?1, ?2) ORDER BY codigo").setParameter(1, FILAS[0][0]).setParameter(2, FILAS[1][0]).getResultList();
        assertEquals("[990101:0:1, 990102:1:1]", fechas.toString());
        em.close();
    }
}
