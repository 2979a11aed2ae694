/*
 * A report is compiled from its jrxml template and filled each time llenar runs, then shown in a
 * JRViewer whose print button is rewired to imprimir. imprimir looks up the printer name kept for
 * the document and opens the print dialog preset to that printer. setPrinter writes that choice to
 * the file. impresoras() rereads the file on every call, so a printer chosen while a preview is
 * open applies to that preview's next print. The public methods do not throw: failures are shown
 * to the user in an error dialog.
 */
package valsalin.bns;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerToolbar;
import valsalin.Sesion;

/**
 * Print previews of the reports (templates /reportes/&lt;name&gt;.jrxml on the class path) and the
 * printer chosen for each document (TEMPLATES_PATH/impresoras.properties, key = document name).
 */
public class DocoPrint {

    /**
     * The file lives under Sesion.TEMPLATES_PATH. Its keys are report names and its values are
     * printer names as PrintService.getName returns them.
     */
    public static final String ARCHIVO_IMPRESORAS = "impresoras.properties";

    /**
     * Compiles the report template and fills it with the data and parameters.
     */
    public static JasperPrint llenar(String name, JRDataSource ds, Map parametros) throws Exception {
        // The template is compiled on every call, with no caching, so each preview pays the full
        // compile cost before filling.
        try (InputStream in = DocoPrint.class.getResourceAsStream("/reportes/" + name + ".jrxml")) {
            return JasperFillManager.fillReport(JasperCompileManager.compileReport(in), parametros, ds);
        }
    }

    /**
     * Shows the filled report in a preview window that does not close the program. Its print
     * button prints on the printer kept for the document.
     */
    public void previewDoco(String name, JRDataSource ds, Map parametros) {
        try {
            JasperPrint print = llenar(name, ds, parametros);
            // JRViewer is subclassed only so that createToolbar can be overridden and the
            // toolbar's default print action replaced.
            JRViewer visor = new JRViewer(print) {
                @Override
                protected JRViewerToolbar createToolbar() {
                    return new JRViewerToolbar(viewerContext) {
                        {
                            // The toolbar's own listeners are removed first. Otherwise a click
                            // would run both the viewer's built-in printing and imprimir.
                            for (ActionListener listener : btnPrint.getActionListeners()) {
                                btnPrint.removeActionListener(listener);
                            }
                            // The lambda captures name and the filled print, so each print reuses
                            // the same filled report without querying the data again.
                            btnPrint.addActionListener(e -> imprimir(name, print));
                        }
                    };
                }
            };
            JFrame ventana = new JFrame("Vista previa");
            // DISPOSE_ON_CLOSE closes only this preview window and leaves the rest of the program
            // running.
            ventana.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            ventana.add(visor);
            ventana.setSize(800, 600);
            ventana.setLocationRelativeTo(null);
            ventana.setVisible(true);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No se pudo generar el reporte: " + ex.getMessage(),
                    "Imprimir", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prints the report through the print dialog, which starts on the printer kept for the
     * document (the default printer while none is kept).
     */
    private void imprimir(String name, JasperPrint print) {
        try {
            // impresora is null for a document with no saved entry; equals(null) is then false for
            // every service, so the default printer stays selected.
            String impresora = impresoras().getProperty(name);
            PrintService servicio = PrintServiceLookup.lookupDefaultPrintService();
            // The loop does not stop at the first match, so if two services share a name, the last
            // one listed is used.
            for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (s.getName().equals(impresora)) {
                    servicio = s;
                }
            }
            SimplePrintServiceExporterConfiguration configuracion = new SimplePrintServiceExporterConfiguration();
            configuracion.setPrintService(servicio);
            // The dialog is still shown, so the user can switch printers or change options before
            // printing.
            configuracion.setDisplayPrintDialog(true);
            JRPrintServiceExporter exporter = new JRPrintServiceExporter();
            exporter.setExporterInput(new SimpleExporterInput(print));
            exporter.setConfiguration(configuracion);
            exporter.exportReport();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No se pudo imprimir: " + ex.getMessage(), "Imprimir",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The printers kept per document (empty while the file does not exist).
     */
    private static Properties impresoras() throws IOException {
        Properties impresoras = new Properties();
        File archivo = new File(Sesion.TEMPLATES_PATH + ARCHIVO_IMPRESORAS);
        // While the file does not exist, the Properties stay empty, so every document uses the
        // default printer.
        if (archivo.exists()) {
            try (InputStream in = new FileInputStream(archivo)) {
                impresoras.load(in);
            }
        }
        return impresoras;
    }

    /**
     * Asks for the document's printer among the installed ones and keeps the choice.
     */
    public void setPrinter(String name) {
        PrintService[] servicios = PrintServiceLookup.lookupPrintServices(null, null);
        // With no printers installed, the user is warned and the file is left untouched.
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
        try {
            Properties impresoras = impresoras();
            Object eleccion = JOptionPane.showInputDialog(null, "Impresora para " + name + ":", "Impresora",
                    JOptionPane.QUESTION_MESSAGE, null, nombres, impresoras.getProperty(name, nombres[0]));
            // A null choice means the dialog was cancelled, and nothing is written.
            if (eleccion != null) {
                impresoras.setProperty(name, eleccion.toString());
                // This creates the templates folder on the first save. Its boolean result is not
                // checked; if creation fails, the error surfaces when FileOutputStream opens the
                // file.
                archivo.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(archivo)) {
                    // The whole file is rewritten from the loaded Properties, so the printers kept
                    // for other documents are preserved.
                    impresoras.store(out, "Impresora por documento");
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No se pudo guardar la impresora: " + ex.getMessage(),
                    "Impresora", JOptionPane.ERROR_MESSAGE);
        }
    }
}
