/*
 * Prepares FEIC file generation from a ClientesTM table loaded at start and on Cargar, plus a
 * cut-off date preset to the system date. A button hands the table and date to a ProcesoForm
 * dialog of the JSON kind. The dialog does the writing; this screen only reads its error after it
 * closes.
 */
package valsalin.frm;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import nescer.table.frm.InternalForm;

import valsalin.Sistema;
import valsalin.enu.TipoProceso;
import valsalin.rpt.ClientesTM;

/**
 * FEIC files: the user ticks enabled clients, picks the cut-off date and "Generar archivos" opens
 * the ProcesoForm dialog, whose Aceptar writes one JSON file per client. If the dialog closes on an
 * error, its message is shown.
 */
public class FEICForm extends InternalForm {

    /**
     * One model serves the table and evento's reload, and the table itself is what ProcesoForm
     * receives.
     */
    private final ClientesTM modelo = new ClientesTM();

    public FEICForm() {
        initComponents();
        // The date is set after initComponents, which creates the field.
        txtFecha.setValue(Sistema.getInstance().getDate());
        modelo.cargarDatos();
    }

    /**
     * Cargar (ribbon) reads the enabled clients again.
     */
    @Override
    public void evento(String key) {
        // Any key other than CARGAR is ignored.
        if (key.equals("CARGAR")) {
            modelo.cargarDatos();
        }
    }

    private void btnGenerarActionPerformed(ActionEvent evt) {
        // A cell still being edited, such as a tick just clicked, is not yet in the model;
        // stopping the editor commits it before the table is passed on.
        if (tabClientes.isEditing()) {
            tabClientes.getCellEditor().stopCellEditing();
        }
        // getFrameForComponent finds the window holding this internal frame so it can own the
        // dialog.
        final ProcesoForm proceso = new ProcesoForm(JOptionPane.getFrameForComponent(this), TipoProceso.JSON);
        // The cast relies on the field's value being a Date. It is the last committed value, and
        // with the default focus-lost behaviour an edited text is committed or reverted when focus
        // moves to the button.
        proceso.setData(tabClientes, (Date) txtFecha.getValue());
        // The listener is added before setVisible so the close is caught even if that call blocks
        // until the dialog is gone.
        proceso.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                String error = proceso.getError();
                // No message appears for a null or empty error.
                if (error != null && !error.isEmpty()) {
                    JOptionPane.showMessageDialog(FEICForm.this, error, "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        proceso.setVisible(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new JLabel();
        // Text is parsed and shown as two-digit day, two-digit month and four-digit year,
        // separated by slashes.
        txtFecha = new JFormattedTextField(new SimpleDateFormat("dd/MM/yyyy"));
        btnGenerar = new JButton();
        jScrollPane1 = new JScrollPane();
        tabClientes = new JTable();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Archivos FEIC");

        jLabel1.setText("Fecha de corte:");

        btnGenerar.setText("Generar archivos");
        btnGenerar.addActionListener(this::btnGenerarActionPerformed);

        tabClientes.setModel(modelo);
        tabClientes.getColumnModel().getColumn(0).setMaxWidth(40);
        jScrollPane1.setViewportView(tabClientes);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtFecha, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnGenerar)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(txtFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnGenerar))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                .addContainerGap())
        );
        pack();
    }

    // Variables declaration - do not modify
    private JButton btnGenerar;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTable tabClientes;
    private JFormattedTextField txtFecha;
    // End of variables declaration
}
