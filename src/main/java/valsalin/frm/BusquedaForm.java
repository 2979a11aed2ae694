/*
 * Offers a modal dialog that lists a DynamicTableModel through a row sorter and narrows the rows
 * as the search text changes. When a row is accepted, it keeps that row's model object. Callers
 * show it, wait for setVisible to return, then read isDone and getObject; done stays false if the
 * dialog is cancelled or closed.
 */
package valsalin.frm;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableRowSorter;

import nescer.table.mod.DynamicTableModel;

/**
 * A modal search over a table model: the text filters the rows (case-insensitive); Aceptar, a
 * double click or Enter choose the selected row.
 */
public class BusquedaForm extends javax.swing.JDialog {

    private final DynamicTableModel model;
    private final TableRowSorter<DynamicTableModel> sorter;
    /**
     * Set only by aceptar: done turns true and object holds the chosen row's object. Both keep
     * their values after dispose for the caller to read.
     */
    private boolean done;
    private Object object;

    public BusquedaForm(Frame parent, DynamicTableModel model) {
        super(parent, true);
        this.model = model;
        // Data is read only when the model is empty, so a model the caller has already filled is
        // shown as is.
        if (model.getRowCount() == 0) {
            model.cargarDatos();
        }
        initComponents();
        // The sorter needs tabDatos, which initComponents creates, so it must come after that
        // call.
        sorter = new TableRowSorter<>(model);
        tabDatos.setRowSorter(sorter);
        // setRowSelectionInterval throws on an empty table, hence the count check; preselecting
        // the first row lets Enter or Aceptar work without a click.
        if (tabDatos.getRowCount() > 0) {
            tabDatos.setRowSelectionInterval(0, 0);
        }
        // All three document events refilter, so typing, deleting and pasting each update the list
        // at once.
        txtBuscar.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { filtrar(); }
            public void removeUpdate(DocumentEvent e) { filtrar(); }
            public void changedUpdate(DocumentEvent e) { filtrar(); }
        });
        // This binding replaces the table's own Enter action, which would move to the next row, so
        // Enter in the table accepts instead; Enter in the search field reaches the default
        // button.
        tabDatos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "aceptar");
        tabDatos.getActionMap().put("aceptar", new AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) { aceptar(); }
        });
        tabDatos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    aceptar();
                }
            }
        });
        getRootPane().setDefaultButton(btnAceptar);
    }

    private void filtrar() {
        String texto = txtBuscar.getText().trim();
        // Pattern.quote makes the text literal, (?i) ignores case, and the filter matches any part
        // of any column. Typing "a.b" keeps rows containing "a.b" or "A.B" but not "axb". Empty
        // text removes the filter.
        sorter.setRowFilter(texto.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(texto)));
        if (tabDatos.getRowCount() > 0) {
            tabDatos.setRowSelectionInterval(0, 0);
        }
    }

    private void aceptar() {
        // With no selected row nothing happens and the dialog stays open.
        int row = tabDatos.getSelectedRow();
        if (row >= 0) {
            // The view row is converted because filtering and sorting change positions: if the
            // filter leaves only model row 7, it shows as view row 0.
            object = model.getRow(tabDatos.convertRowIndexToModel(row));
            done = true;
            dispose();
        }
    }

    public boolean isDone() {
        return done;
    }

    public Object getObject() {
        return object;
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        lblBuscar = new javax.swing.JLabel();
        txtBuscar = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabDatos = new javax.swing.JTable();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Búsqueda");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        lblBuscar.setText("Buscar:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 4, 4);
        getContentPane().add(lblBuscar, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 4, 4, 8);
        getContentPane().add(txtBuscar, gridBagConstraints);

        tabDatos.setModel(model);
        tabDatos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(tabDatos);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(600, 350));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        javax.swing.JPanel pnlBotones = new javax.swing.JPanel();
        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(evt -> aceptar());
        pnlBotones.add(btnAceptar);
        btnCancelar.setText("Cancelar");
        // Cancelar only disposes, leaving done false and object null.
        btnCancelar.addActionListener(evt -> dispose());
        pnlBotones.add(btnCancelar);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        getContentPane().add(pnlBotones, gridBagConstraints);

        pack();
    }

    // Variables declaration
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblBuscar;
    private javax.swing.JTable tabDatos;
    private javax.swing.JTextField txtBuscar;
    // End of variables declaration
}
