package valsalin;

import static org.junit.Assert.*;
import static valsalin.Pruebas.sql;

import java.awt.Frame;

import org.junit.After;
import org.junit.Test;

import valsalin.frm.MainForm;

/**
 * The start as StarCoope.main runs it, on a database recorded at 2509301 that still has the old
 * firmas table: the upgrade turns it into imagenes (tipo 2), the version is recorded, the start is
 * logged and the main window opens with the company name. Each test class runs in its own JVM.
 */
public class ArranqueTest {

    @Test
    public void arrancaYActualizaFirmas() throws Exception {
        sql("INSERT INTO clientes (codigo, nombres, apellidos, estado) VALUES ('ARRT1', 'Ana', 'Firma', 1)");
        sql("DROP TABLE IF EXISTS firmas");
        sql("CREATE TABLE firmas (idfirma INT NOT NULL AUTO_INCREMENT, idcliente INT NOT NULL, imagen LONGBLOB NULL,"
                + " PRIMARY KEY (idfirma), CONSTRAINT FK_firmas_idcliente FOREIGN KEY (idcliente) REFERENCES clientes (idcliente))");
        sql("INSERT INTO firmas (idcliente, imagen) SELECT idcliente, x'FF' FROM clientes WHERE codigo = 'ARRT1'");
        sql("UPDATE propiedades SET version = 2509301");
        assertEquals("sin usuarios habilitados no hay login", 0, sql("SELECT COUNT(*) FROM usuarios WHERE estado = 1"), 0);
        String inicios = "SELECT COUNT(*) FROM bitacora WHERE descripcion = 'Inicio de Sesión' AND idterminal IS NOT NULL";
        double antes = sql(inicios);

        StarCoope.main(new String[0]);
        MainForm principal = null;
        for (int i = 0; i < 600 && principal == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainForm && f.isShowing()) {
                    principal = (MainForm) f;
                }
            }
        }
        assertNotNull("la ventana principal no se abrió", principal);
        assertEquals("STARCOOPE  -  " + Sistema.getInstance().getNombreEmpresa(), principal.getTitle());
        assertEquals(0, sql("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = 'firmas'"), 0);
        assertEquals(2, sql("SELECT i.tipo FROM imagenes i JOIN clientes c ON c.idcliente = i.idcliente WHERE c.codigo = 'ARRT1'"), 0);
        assertEquals(2512141, sql("SELECT version FROM propiedades"), 0);
        assertEquals(antes + 1, sql(inicios), 0);
        principal.dispose();
    }

    @After
    public void borrar() throws Exception {
        sql("DELETE FROM imagenes WHERE idcliente IN (SELECT idcliente FROM clientes WHERE codigo = 'ARRT1')");
        sql("DELETE FROM clientes WHERE codigo = 'ARRT1'");
        sql("UPDATE propiedades SET version = 2512141");
    }
}
