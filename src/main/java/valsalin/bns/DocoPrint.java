package valsalin.bns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import valsalin.Sesion;

/**
 * Vista previa de los reportes (plantillas /reportes/&lt;nombre&gt;.jrxml del class path) y elección de
 * la impresora de cada documento (TEMPLATES_PATH/impresoras.properties, clave = nombre del documento).
 */
public class DocoPrint {

    public static final String ARCHIVO_IMPRESORAS = "impresoras.properties";

    /** Compila la plantilla del reporte y la llena con los datos y parámetros. */
    public static JasperPrint llenar(String name, JRDataSource ds, Map parametros) throws Exception {
        try (InputStream in = DocoPrint.class.getResourceAsStream("/reportes/" + name + ".jrxml")) {
            if (in == null) {
                throw new JRException("No existe el reporte " + name);
            }
            return JasperFillManager.fillReport(JasperCompileManager.compileReport(in), parametros, ds);
        }
    }

    /** Muestra el reporte lleno en una ventana de vista previa que no cierra el programa. */
    public void previewDoco(String name, JRDataSource ds, Map parametros) {
        try {
            JasperViewer.viewReport(llenar(name, ds, parametros), false);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No se pudo generar el reporte: " + ex.getMessage(),
                    "Imprimir", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Pide la impresora del documento entre las instaladas y guarda la elección. */
    public void setPrinter(String name) {
        PrintService[] servicios = PrintServiceLookup.lookupPrintServices(null, null);
        if (servicios.length == 0) {
            JOptionPane.showMessageDialog(null, "No hay impresoras instaladas.", "Impresora",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        String[] nombres = new String[servicios.length];
        for (int i = 0; i < servicios.length; i++) {
            nombres[i] = servicios[i].getName();
        }
        File archivo = new File(Sesion.TEMPLATES_PATH + ARCHIVO_IMPRESORAS);
        Properties impresoras = new Properties();
        try {
            if (archivo.exists()) {
                try (InputStream in = new FileInputStream(archivo)) {
                    impresoras.load(in);
                }
            }
            Object eleccion = JOptionPane.showInputDialog(null, "Impresora para " + name + ":", "Impresora",
                    JOptionPane.QUESTION_MESSAGE, null, nombres, impresoras.getProperty(name, nombres[0]));
            if (eleccion != null) {
                impresoras.setProperty(name, eleccion.toString());
                archivo.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(archivo)) {
                    impresoras.store(out, "Impresora por documento");
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No se pudo guardar la impresora: " + ex.getMessage(),
                    "Impresora", JOptionPane.ERROR_MESSAGE);
        }
    }
}
