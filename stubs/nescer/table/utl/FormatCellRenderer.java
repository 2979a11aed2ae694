/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. Shows decimals as #,##0.00 and whole numbers plainly (both right-aligned), dates as
 * dd/MM/yyyy, anything else by its toString, null as a blank cell.
 */
package nescer.table.utl;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FormatCellRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void setValue(Object value) {
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        if (value instanceof Double) {
            setText(decimalFormat.format(value));
        } else if (value instanceof Date) {
            setText(dateFormat.format((Date) value));
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
