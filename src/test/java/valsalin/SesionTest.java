/*
 * Runs against the test database: one test writes version 2601011 into propiedades and expects
 * Sistema to refuse it and leave it stored; the other adds a group and user by SQL and drives
 * LoginForm by filling its fields and clicking Aceptar on the event thread. The @After method
 * removes both and puts version back to 2512141.
 */
package valsalin;

import static org.junit.Assert.*;
import static valsalin.Pruebas.sql;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import valsalin.frm.LoginForm;

/**
 * The rules the start rests on: the version decision and the login check.
 */
public class SesionTest {

    @Test
    public void unaBaseMasNuevaDetieneElPrograma() throws Exception {
        sql("UPDATE propiedades SET version = 2601011");
        assertFalse(Sistema.getInstance().isVersion());
        assertEquals(0, Sistema.getInstance().getOldVersion());
        // The refusal must not rewrite the stored version.
        assertEquals(2601011, sql("SELECT version FROM propiedades"), 0);
    }

    @Test
    public void elLoginRechazaUnaClaveErradaYAceptaLaBuena() throws Exception {
        sql("INSERT INTO grupos (descripcion) VALUES ('SesionTest')");
        // INSERT ... SELECT takes the idgrupo of the group just added.
        sql("INSERT INTO usuarios (usuario, password, idgrupo, estado) SELECT 'sesiont', 'clave1', idgrupo, 1 FROM grupos WHERE descripcion = 'SesionTest'");
        LoginForm login = new LoginForm(null, false, false);
        SwingUtilities.invokeAndWait(() -> login.setVisible(true));
        entrar(login, "sesiont", "otra");
        // The refusal shows a message; the dialog stays.
        JDialog aviso = null;
        // Polls up to 100 times every 100 ms, about ten seconds, for a showing dialog other than
        // the login.
        for (int i = 0; i < 100 && aviso == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w != login && w.isShowing()) {
                    aviso = (JDialog) w;
                }
            }
        }
        assertNotNull(aviso);
        aviso.dispose();
        // An empty task run with invokeAndWait returns only after events queued before it, such as
        // the dispose, have been handled.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(login.isDone());
        assertTrue(login.isDisplayable());
        assertNull(Sesion.getInstance().getUsuario());

        entrar(login, "sesiont", "clave1");
        // The click was queued with invokeLater, so this waits until it has run.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(login.isDone());
        assertEquals("clave1", Sesion.getInstance().getUsuario().getPassword());
    }

    /**
     * JPasswordField extends JTextField, so it is tested first; any other text field gets the
     * user. The click goes through invokeLater so a modal message it opens does not block the test
     * thread.
     */
    private static void entrar(Container login, String usuario, String clave) {
        for (Component c : Pruebas.todos(login)) {
            if (c instanceof JPasswordField) {
                ((JPasswordField) c).setText(clave);
            } else if (c instanceof JTextField) {
                ((JTextField) c).setText(usuario);
            }
        }
        for (Component c : Pruebas.todos(login)) {
            if (c instanceof AbstractButton && "Aceptar".equals(((AbstractButton) c).getText())) {
                SwingUtilities.invokeLater(((AbstractButton) c)::doClick);
            }
        }
    }

    @After
    public void borrar() throws Exception {
        sql("DELETE FROM usuarios WHERE usuario = 'sesiont'");
        sql("DELETE FROM grupos WHERE descripcion = 'SesionTest'");
        sql("UPDATE propiedades SET version = 2512141");
    }
}
