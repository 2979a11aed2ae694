/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. A text field editor that starts from the cell's plain text (numbers without
 * grouping, dates as dd/MM/yyyy) and returns the typed text, or null when it is blank; the models
 * convert it. In a numeric column (getColumnClass a Number) text that is not a number is refused
 * (red border) and grouping commas are dropped.
 */
package nescer.table.utl;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class FormatCellEditor extends DefaultCellEditor {

    private boolean numeric;

    public FormatCellEditor() {
        super(new JTextField());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField field = (JTextField) getComponent();
        numeric = Number.class.isAssignableFrom(table.getColumnClass(column));
        field.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        if (value instanceof Double) {
            field.setText(BigDecimal.valueOf(((Number) value).doubleValue()).stripTrailingZeros().toPlainString());
        } else if (value instanceof Date) {
            field.setText(new SimpleDateFormat("dd/MM/yyyy").format((Date) value));
        } else {
            field.setText(value == null ? "" : value.toString());
        }
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        String text = ((JTextField) getComponent()).getText().trim();
        if (numeric) {
            text = text.replace(",", "");
        }
        return text.isEmpty() ? null : text;
    }

    @Override
    public boolean stopCellEditing() {
        Object text = getCellEditorValue();
        if (numeric && text != null) {
            try {
                Double.parseDouble(text.toString());
            } catch (NumberFormatException ex) {
                ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
                return false;
            }
        }
        return super.stopCellEditing();
    }
}
