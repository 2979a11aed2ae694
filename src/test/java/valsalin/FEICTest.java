/*
 * Tests the FEIC JSON process end to end. Clients are inserted with plain SQL, some with a
 * 5,000.00 credit, and are then marked by code in a ClientesTM table; ProcesoForm runs over that
 * table. The test reads the JSON files the process writes into the feic folder under
 * Sesion.ROOT_PATH. correr clicks Aceptar on the event thread, polls until the Cerrar button is
 * enabled or the dialog closes, and returns the process error. After each test, borrar removes the
 * files and the rows for the four codes.
 */
package valsalin;

import static org.junit.Assert.*;
import static valsalin.Pruebas.sql;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Component;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import valsalin.enu.TipoProceso;
import valsalin.frm.ProcesoForm;
import valsalin.rpt.ClientesTM;

/**
 * Rules of the FEIC process (ProcesoForm + FEICindividual) over rows of the database.
 */
public class FEICTest {

    private final File dir = new File(Sesion.ROOT_PATH + "feic");

    @Test
    public void unArchivoPorClienteConProductoYErrorDeValidacion() throws Exception {
        // Gender 1 and a credit, so this client must get a file.
        cliente("FEICT1", 1);
        credito("FEICT1");
        cliente("FEICT2", 1);       // no product: no file, the process goes on
        cliente("FEICT3", 1);
        credito("FEICT3");
        sql("UPDATE clientes SET direccion = NULL WHERE codigo = 'FEICT3'");    // no address
        cliente("FEICT4", null);    // no gender, no telephone
        sql("UPDATE clientes SET telefono = NULL WHERE codigo = 'FEICT4'");
        ClientesTM modelo = new ClientesTM();
        modelo.cargarDatos();
        JTable tabla = new JTable(modelo);

        // In the first run, FEICT1 and FEICT3 must each give a file with one holder and the
        // 5000.00 product, FEICT2 none, and the run must end without error.
        marcar(modelo, "FEICT1", "FEICT2", "FEICT3");
        assertNull(correr(tabla));
        for (String codigo : new String[]{"FEICT1", "FEICT3"}) {
            try (Reader r = new FileReader(new File(dir, "feic_" + codigo + ".json"))) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                assertEquals(1, json.getAsJsonArray("titulares").size());
                assertEquals("5000.00", json.getAsJsonArray("productos").get(0).getAsJsonObject().get("valor").getAsString());
            }
        }
        assertFalse(new File(dir, "feic_FEICT2.json").exists());

        // marcar never clears a mark, so this second run covers FEICT1 to FEICT4, and the error
        // must come from FEICT4.
        marcar(modelo, "FEICT4");
        String error = correr(tabla);
        assertTrue(error, error.startsWith("CLIENTE: ") && error.contains("Debe asignar Género") && error.contains("Debe asignar Teléfono"));
    }

    /**
     * Matches the code in column 1 and ticks column 0 of each matching row.
     */
    private static void marcar(ClientesTM modelo, String... codigos) {
        for (int i = 0; i < modelo.getRowCount(); i++) {
            if (Arrays.asList(codigos).contains(modelo.getValueAt(i, 1))) {
                modelo.setValueAt(true, i, 0);
            }
        }
    }

    /**
     * Aceptar of the dialog, then waits for the process to end; gives its error.
     */
    private static String correr(JTable tabla) throws Exception {
        ProcesoForm proceso = new ProcesoForm(null, TipoProceso.JSON);
        proceso.setData(tabla, new Date());
        // invokeAndWait returns once aceptar returns on the event thread; the process may still be
        // running, hence the wait below.
        SwingUtilities.invokeAndWait(proceso::aceptar);
        JButton cerrar = null;
        for (Component c : proceso.getContentPane().getComponents()) {
            if (c instanceof JButton && ((JButton) c).getText().equals("Cerrar")) {
                cerrar = (JButton) c;
            }
        }
        // Polls every 100 ms, up to 300 times (about 30 seconds), until Cerrar is enabled or the
        // dialog is no longer displayable.
        for (int i = 0; i < 300 && proceso.isDisplayable() && !cerrar.isEnabled(); i++) {
            Thread.sleep(100);
        }
        String error = proceso.getError();
        proceso.dispose();
        return error;
    }

    /**
     * genero may be null, which inserts NULL into that column.
     */
    private static void cliente(String codigo, Integer genero) throws Exception {
        sql("INSERT INTO clientes (codigo, nombres, apellidos, tipoidentificacion, dpi,"
                + " fechanac, genero, estadocivil, profesion, direccion, zona, idlocalidad, idlocalidadnac, telefono, email,"
                + " paisnac, paisres, cpe, pep, tipoactuacion, estado) VALUES (?, 'Ana María', 'Pérez de León', 1,"
                + " '1234 56789 0101', '1990-01-01', ?, 1, 'Maestra', 'Calle 1', '1', 3, 3, '5555-1234', 'ana@correo.com',"
                + " 1, 1, 0, 0, 1, 1)", codigo, genero);
    }

    /**
     * An enabled credit of 5,000.00 (LAST_INSERT_ID links the rows on the one connection).
     */
    private static void credito(String codigo) throws Exception {
        sql("INSERT INTO definicioncuenta (tipo, monto, idamortizacion, tasa, plazo) VALUES (2, 5000, 1, 12, 12)");
        // The request takes the definition's id and the account takes the request's id through
        // LAST_INSERT_ID, so the three inserts must run in this order.
        sql("INSERT INTO solicitudes (idcliente, iddefinicion, iddocumento, numero, fecha, tipo)"
                + " SELECT idcliente, LAST_INSERT_ID(), 1, 1, CURDATE(), 2 FROM clientes WHERE codigo = ?", codigo);
        sql("INSERT INTO cuentas (idsolicitud, numero, fechaing, estado) VALUES (LAST_INSERT_ID(), ?, CURDATE(), 1)", codigo + "-1");
    }

    @After
    public void borrar() throws Exception {
        // Deletes the file and the rows of each of the four codes, whether or not this test
        // created them.
        for (int i = 1; i <= 4; i++) {
            new File(dir, "feic_FEICT" + i + ".json").delete();
            Pruebas.borrar("FEICT" + i);
        }
    }
}
