/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. The editor of a SpanModel table: the editor set for a cell (setEditor) or, for a
 * cell without one, a combo of the enum constants when the cell holds an enum (by the field's
 * @DisplayEnum or the value) and a FormatCellEditor otherwise. Every CellEditor call goes to the
 * editor chosen for the cell being edited.
 */
package nescer.table.utl;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import nescer.table.spn.SpanModel;

public class SpanCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final Map<String, TableCellEditor> editors = new HashMap<>();
    private final Map<Class, TableCellEditor> enumEditors = new HashMap<>();
    private final TableCellEditor textEditor = new FormatCellEditor();
    private TableCellEditor current = textEditor;
    private final CellEditorListener forward = new CellEditorListener() {
        @Override
        public void editingStopped(ChangeEvent e) {
            fireEditingStopped();
        }

        @Override
        public void editingCanceled(ChangeEvent e) {
            fireEditingCanceled();
        }
    };

    public SpanCellEditor() {
        textEditor.addCellEditorListener(forward);
    }

    public void setEditor(int row, int column, TableCellEditor editor) {
        if (!editors.containsValue(editor)) {
            editor.addCellEditorListener(forward);
        }
        editors.put(row + "," + column, editor);
    }

    private TableCellEditor getEditor(JTable table, Object value, int row, int column) {
        TableCellEditor editor = editors.get(row + "," + column);
        if (editor != null) {
            return editor;
        }
        Class enumClass = null;
        if (table.getModel() instanceof SpanModel) {
            enumClass = ((SpanModel) table.getModel()).getEnumClass(row, table.convertColumnIndexToModel(column));
        }
        if (enumClass == null && value instanceof Enum) {
            enumClass = ((Enum) value).getDeclaringClass();
        }
        if (enumClass == null) {
            return textEditor;
        }
        editor = enumEditors.get(enumClass);
        if (editor == null) {
            editor = new DefaultCellEditor(new JComboBox(enumClass.getEnumConstants()));
            editor.addCellEditorListener(forward);
            enumEditors.put(enumClass, editor);
        }
        return editor;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        current = getEditor(table, value, row, column);
        return current.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent && e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(((MouseEvent) e).getPoint());
            int column = table.columnAtPoint(((MouseEvent) e).getPoint());
            if (row >= 0 && column >= 0) {
                return getEditor(table, table.getValueAt(row, column), row, column).isCellEditable(e);
            }
        }
        return true;
    }

    @Override
    public Object getCellEditorValue() {
        return current.getCellEditorValue();
    }

    @Override
    public boolean stopCellEditing() {
        return current.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        current.cancelCellEditing();
    }
}
