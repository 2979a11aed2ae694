/*
 * Tests the company properties. One test writes values into PropiedadesSpanModel cells, saves them
 * and reads back the first propiedades row with native SQL. The other drives PropiedadesForm with
 * mouse events to pick the locality from its search dialog. Both restore the Sistema singleton's
 * earlier values in finally blocks, and the first also saves them back to the database.
 */
package valsalin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import valsalin.com.DBM;
import valsalin.ent.Localidades;
import valsalin.frm.PropiedadesForm;
import valsalin.spm.PropiedadesSpanModel;

/**
 * Company properties: edited in PropiedadesSpanModel and saved by Sistema.
 */
public class PropiedadesTest {

    @Test
    public void guardaLasPropiedades() {
        Sistema s = Sistema.getInstance();
        // Captured before any edit so the finally block can restore and save them even when an
        // assertion fails.
        Object[] antes = {s.getNombreEmpresa(), s.getDecimalesCalculo(), s.getInteres2Descrip(), s.getInteres3Descrip(),
            s.getRedondeoCuotas(), s.getMontoIVE03(), s.getLocalidadEmpresa()};
        Localidades mixco = DBM.getEntityManager().createQuery("SELECT l FROM Localidades l WHERE l.codigo = '0108'",
                Localidades.class).getSingleResult();
        try {
            PropiedadesSpanModel modelo = new PropiedadesSpanModel();
            // Written with surrounding spaces; the stored name must come back trimmed.
            modelo.setValueAt(" Cooperativa de Prueba ", 0, 1);
            modelo.setValueAt("4", 1, 1);
            modelo.setValueAt("Mora", 2, 1);
            modelo.setValueAt("Seguro", 3, 1);
            modelo.setValueAt("0.5", 1, 3);
            modelo.setValueAt("15000", 2, 3);
            // The cell takes the locality entity but shows its name, while the row stores the
            // locality, read back as its code.
            modelo.setValueAt(mixco, 3, 3);
            modelo.Save();
            assertEquals("Mixco", modelo.getValueAt(3, 3));
            // 15000 is stored as a decimal and reads back as 15000.0.
            assertEquals("[Cooperativa de Prueba, 4, Mora, Seguro, 0.5, 15000.0, 0108]", leer());
            // An empty IVE amount (the editor gives null) clears it.
            modelo.setValueAt(null, 2, 3);
            modelo.Save();
            assertEquals("[Cooperativa de Prueba, 4, Mora, Seguro, 0.5, null, 0108]", leer());
        } finally {
            s.setNombreEmpresa((String) antes[0]);
            s.setDecimalesCalculo((Integer) antes[1]);
            s.setInteres2Descrip((String) antes[2]);
            s.setInteres3Descrip((String) antes[3]);
            s.setRedondeoCuotas((Double) antes[4]);
            s.setMontoIVE03((Double) antes[5]);
            s.setLocalidadEmpresa((Localidades) antes[6]);
            s.saveData();
        }
    }

    /**
     * A double click on the company locality cell opens one search; the row chosen in it becomes
     * the cell's value.
     */
    @Test
    public void dobleClicEligeLaLocalidad() throws Exception {
        Localidades antes = Sistema.getInstance().getLocalidadEmpresa();
        PropiedadesForm form = new PropiedadesForm();
        JFrame ventana = new JFrame();
        // A desktop pane is set as content so the form can be added as an internal frame. The
        // window is shown on the event thread before cells are measured.
        ventana.setContentPane(new JDesktopPane());
        ventana.add(form);
        ventana.setSize(900, 300);
        form.setVisible(true);
        SwingUtilities.invokeAndWait(() -> ventana.setVisible(true));
        JTable tabla = tabla(form);
        Rectangle celda = tabla.getCellRect(3, 3, false);
        // Two press, release and click sequences with click counts 1 and 2 form a double click on
        // the locality cell. They are queued with invokeLater so the test thread is free to look
        // for the dialog while they run.
        SwingUtilities.invokeLater(() -> {
            for (int clics = 1; clics <= 2; clics++) {
                for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    tabla.dispatchEvent(new MouseEvent(tabla, id, System.currentTimeMillis(), 0, celda.x + 5, celda.y + 5,
                            clics, false, MouseEvent.BUTTON1));
                }
            }
        });
        Window busqueda = null;
        // Polls every 100 ms, up to 100 times, for a showing JDialog.
        for (int i = 0; i < 100 && busqueda == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    busqueda = w;
                }
            }
        }
        JTable filas = tabla(busqueda);
        Window dialogo = busqueda;
        try {
            // Selects the row that holds Mixco in any column, then clicks Aceptar, all on the
            // event thread.
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < filas.getRowCount(); i++) {
                    for (int j = 0; j < filas.getColumnCount(); j++) {
                        if ("Mixco".equals(filas.getValueAt(i, j))) {
                            filas.setRowSelectionInterval(i, i);
                        }
                    }
                }
                for (Component c : Pruebas.todos(dialogo)) {
                    if (c instanceof JButton && "Aceptar".equals(((JButton) c).getText())) {
                        ((JButton) c).doClick();
                    }
                }
            });
            // An empty task waits until the events queued by the click have run before the cell is
            // checked.
            SwingUtilities.invokeAndWait(() -> { });
            assertFalse(tabla.isEditing());
            assertEquals("Mixco", tabla.getValueAt(3, 3));
        } finally {
            Sistema.getInstance().setLocalidadEmpresa(antes);
            ventana.dispose();
        }
    }

    /**
     * First JTable found in the component tree, or null when there is none.
     */
    private static JTable tabla(Container ventana) {
        for (Component c : Pruebas.todos(ventana)) {
            if (c instanceof JTable) {
                return (JTable) c;
            }
        }
        return null;
    }

    /**
     * The properties row as read from the database.
     */
    private static String leer() {
        // A separate entity manager reads the stored row rather than cached state. The LEFT JOIN
        // gives a null code when no locality is set.
        EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
        Object[] fila = (Object[]) em.createNativeQuery("SELECT p.empresa, p.decimalesc, p.interes2descrip, p.interes3descrip, "
                + "p.redondeoc, p.montoive03, l.codigo FROM propiedades p LEFT JOIN localidades l ON p.idlocalidad = l.idlocalidad "
                + "ORDER BY p.idpropiedad LIMIT 1").getSingleResult();
        em.close();
        return Arrays.toString(fila);
    }
}
