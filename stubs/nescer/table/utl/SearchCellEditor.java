/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. A cell editor that chooses an object from a DynamicTableModel: editing the cell
 * (double click, a key, F2) opens a modal search dialog over the model (text filter, Aceptar,
 * Cancelar, double click or Enter choose) and the chosen row's object (getRow) becomes the value.
 */
package nescer.table.utl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

import nescer.table.mod.DynamicTableModel;

public class SearchCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final DynamicTableModel model;
    private final JButton button = new JButton();
    private JDialog dialog;
    private JTable searchTable;
    private JTextField filtro;
    private Object value;
    private boolean done;

    public SearchCellEditor(DynamicTableModel model) {
        this.model = model;
        button.setHorizontalAlignment(JButton.LEFT);
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        button.setText(value == null ? "" : value.toString());
        SwingUtilities.invokeLater(this::buscar);
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    private void buscar() {
        if (dialog == null) {
            crearDialogo(SwingUtilities.getWindowAncestor(button));
        }
        done = false;
        filtro.setText("");
        ((TableRowSorter) searchTable.getRowSorter()).setRowFilter(null);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        if (done) {
            value = model.getRow(searchTable.convertRowIndexToModel(searchTable.getSelectedRow()));
            stopCellEditing();
        } else {
            cancelCellEditing();
        }
    }

    private void crearDialogo(Window owner) {
        dialog = new JDialog(owner, "Búsqueda", JDialog.DEFAULT_MODALITY_TYPE);
        searchTable = new JTable(model);
        TableRowSorter sorter = new TableRowSorter(model);
        searchTable.setRowSorter(sorter);
        filtro = new JTextField();
        filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                String text = filtro.getText().trim();
                sorter.setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
            }
        });
        AbstractAction aceptar = new AbstractAction("Aceptar") {
            public void actionPerformed(ActionEvent e) {
                if (searchTable.getRowCount() == 1) {
                    searchTable.setRowSelectionInterval(0, 0);
                }
                if (searchTable.getSelectedRow() >= 0) {
                    done = true;
                    dialog.setVisible(false);
                }
            }
        };
        AbstractAction cancelar = new AbstractAction("Cancelar") {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        };
        searchTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    aceptar.actionPerformed(null);
                }
            }
        });
        filtro.addActionListener(aceptar);
        JComponent root = dialog.getRootPane();
        searchTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "aceptar");
        searchTable.getActionMap().put("aceptar", aceptar);
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        root.getActionMap().put("cancelar", cancelar);
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(new JButton(aceptar));
        botones.add(new JButton(cancelar));
        dialog.add(filtro, BorderLayout.NORTH);
        dialog.add(new JScrollPane(searchTable), BorderLayout.CENTER);
        dialog.add(botones, BorderLayout.SOUTH);
        dialog.setSize(600, 400);
    }
}
