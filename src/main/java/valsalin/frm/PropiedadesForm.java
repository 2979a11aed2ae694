/*
 * Edits the company properties held by PropiedadesSpanModel in a table. After a confirmation it
 * saves them and writes a log entry.
 */
package valsalin.frm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import nescer.table.frm.InternalForm;
import nescer.table.spn.SpanTable;

import valsalin.spm.PropiedadesSpanModel;
import valsalin.utl.Tools;

/**
 * The company properties in a table of labels and values (PropiedadesSpanModel); Guardar saves them
 * to the database.
 */
public class PropiedadesForm extends InternalForm {

    private final PropiedadesSpanModel modelo;
    private final SpanTable tabPropiedades;

    public PropiedadesForm() {
        // Runs first so that jScrollPane1 exists before the table built below is placed in it.
        initComponents();
        modelo = new PropiedadesSpanModel();
        // The table needs modelo, so it is created after the model and then set as the scroll
        // pane's view.
        tabPropiedades = new SpanTable(modelo) {
            @Override
            public void setValueAt(Object value, int row, int column) {
                // A mistyped number is refused with an error sound; the previous value stays.
                try {
                    super.setValueAt(value, row, column);
                } catch (RuntimeException ex) {
                    UIManager.getLookAndFeel().provideErrorFeedback(this);
                }
            }
        };
        jScrollPane1.setViewportView(tabPropiedades);
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Propiedades");

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 800, 200);
    }

    @Override
    public void guardar() {
        // Commits a pending cell edit so the value being typed is saved too.
        if (tabPropiedades.isEditing()) {
            tabPropiedades.getCellEditor().stopCellEditing();
        }
        if (JOptionPane.showConfirmDialog(this, "¿Esta seguro que desea guardar la información en pantalla?", "Datos", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            try {
                // The log entry is written only if Save completes. Any runtime failure is logged
                // at SEVERE and shown to the user, and the table keeps the edited values.
                modelo.Save();
                Tools.guardarBitacora("Edición Propiedades");
            } catch (RuntimeException ex) {
                Logger.getLogger(PropiedadesForm.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "No se pudieron guardar las propiedades: " + ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private JScrollPane jScrollPane1;
}
