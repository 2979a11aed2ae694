/*
 * Imports associates from a spreadsheet in two steps that share one ImpAsociadosTM. Cargar fills
 * it with the clients and their data assignments read from an .xls file. Guardar saves them
 * through DatosClientesJPAC one client at a time, removing each as it is saved. A read error
 * empties the model; a save error leaves the unsaved clients in it for another try.
 */
package valsalin.frm;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

import nescer.table.frm.InternalForm;

import valsalin.com.DBM;
import valsalin.ctr.DatosClientesJPAC;
import valsalin.ent.AsignacionDatos;
import valsalin.ent.Clientes;
import valsalin.imp.ImpAsociadosTM;
import valsalin.utl.Tools;

/**
 * Import of associates: Cargar reads an .xls sheet into the table (ImpAsociadosTM); Guardar saves
 * each client with its extra data, logs it and clears the table.
 */
public class ImpAsociadosForm extends InternalForm {

    private final ImpAsociadosTM modelo;

    public ImpAsociadosForm() {
        initComponents();
        // The model is built after initComponents because the table it is attached to exists only
        // from then.
        modelo = new ImpAsociadosTM();
        tabAsociados.setModel(modelo);
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        tabAsociados = new JTable();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Importar Asociados");

        tabAsociados.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(tabAsociados);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 900, 500);
    }

    public ImpAsociadosTM getModel() {
        return modelo;
    }

    @Override
    public void evento(String key) {
        if (!"CARGAR".equals(key)) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        // The filter limits the chooser to .xls files.
        chooser.setFileFilter(new FileNameExtensionFilter("Libro de Excel 97-2003 (*.xls)", "xls"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            modelo.cargarDatos(chooser.getSelectedFile());
        } catch (RuntimeException ex) {
            // An unreadable file, a malformed birth date or an unknown identification type or civil
            // status stops the reading: nothing of that sheet is imported.
            Logger.getLogger(ImpAsociadosForm.class.getName()).log(Level.SEVERE, null, ex);
            // The row number is the rows read before the failure plus 2: with 3 rows read it
            // reports row 5.
            JOptionPane.showMessageDialog(this, "Error en la hoja, fila " + (modelo.getRowCount() + 2) + ": " + ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
            modelo.clearData();
            return;
        }
        // A sheet that reads without error but yields no rows gets a notice rather than a silently
        // empty table.
        if (modelo.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "No se leyó ningún asociado del archivo.", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
    public void guardar() {
        // With an empty table Guardar does nothing, not even ask.
        if (modelo.getRowCount() == 0) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "¿Esta seguro que desea guardar la información en pantalla?", "Datos", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            // The count is taken first because guardarDatos empties the table as it saves.
            int total = modelo.getRowCount();
            try {
                guardarDatos();
                JOptionPane.showMessageDialog(this, "Asociados guardados: " + total, "Datos", JOptionPane.INFORMATION_MESSAGE);
            } catch (RuntimeException ex) {
                Logger.getLogger(ImpAsociadosForm.class.getName()).log(Level.SEVERE, null, ex);
                // Saved clients have already left the table, so row 0 is the client whose save
                // failed.
                JOptionPane.showMessageDialog(this, "No se pudo guardar el asociado " + modelo.getRow(0) + ": " + ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Saves the clients of the table, each with its extra data assignments. Each saved client
     * leaves the table (with its assignments), so an error leaves in it only those still to save.
     */
    public void guardarDatos() {
        DatosClientesJPAC datosClientesJPAC = new DatosClientesJPAC(DBM.getEntityManager().getEntityManagerFactory());
        while (modelo.getRowCount() > 0) {
            Clientes cliente = (Clientes) modelo.getRow(0);
            List<AsignacionDatos> asignaciones = new ArrayList<>();
            for (AsignacionDatos asignacion : modelo.getAsignacionList()) {
                // Assignments belong to a client by object identity (==), not equals, so only the
                // exact client object from the table picks them up.
                if (asignacion.getCliente() == cliente) {
                    asignaciones.add(asignacion);
                }
            }
            datosClientesJPAC.saveData(cliente, asignaciones, null);
            Tools.guardarBitacora("Importación Datos Cliente, " + cliente);
            // Removing the assignments and the row only after saveData returns keeps a failed
            // client, with its data, in the table for a retry.
            modelo.getAsignacionList().removeAll(asignaciones);
            modelo.removeRow(0);
        }
        modelo.clearData();
    }

    private JScrollPane jScrollPane1;
    private JTable tabAsociados;
}
