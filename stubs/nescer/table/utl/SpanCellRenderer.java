/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. In a SpanModel table, label cells are drawn like column headers (bold, header
 * colours); value cells as FormatCellRenderer draws them.
 */
package nescer.table.utl;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import nescer.table.spn.SpanModel;

public class SpanCellRenderer extends FormatCellRenderer {

    private final DefaultTableCellRenderer labelRenderer = new DefaultTableCellRenderer();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (table.getModel() instanceof SpanModel && ((SpanModel) table.getModel()).isLabelCell(row, column)) {
            labelRenderer.getTableCellRendererComponent(table, value, false, false, row, column);
            labelRenderer.setFont(table.getFont().deriveFont(Font.BOLD));
            labelRenderer.setBackground(UIManager.getColor("TableHeader.background"));
            labelRenderer.setForeground(UIManager.getColor("TableHeader.foreground"));
            return labelRenderer;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
