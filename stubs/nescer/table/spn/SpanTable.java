/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. A JTable over a SpanModel: a cell with a span covers the next columns of its row
 * (its rectangle, painting, editor and mouse hits take the whole width); label cells are drawn like
 * headers by the SpanCellRenderer installed here, next to the model's cell editor.
 */
package nescer.table.spn;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import nescer.table.utl.SpanCellRenderer;

public class SpanTable extends JTable {

    public SpanTable(SpanModel model) {
        super(model);
        setDefaultRenderer(Object.class, new SpanCellRenderer());
        setDefaultEditor(Object.class, model.getCellEditor());
        getTableHeader().setReorderingAllowed(false);
        setCellSelectionEnabled(true);
        setSurrendersFocusOnKeystroke(true);
        setRowHeight(22);
    }

    public void setReadOnly(boolean value) {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        ((SpanModel) getModel()).setReadOnly(value);
        repaint();
    }

    /**
     * The first column of the cell that covers (row, column).
     */
    private int anchor(int row, int column) {
        if (getModel() instanceof SpanModel && row >= 0 && column >= 0) {
            SpanModel model = (SpanModel) getModel();
            for (int c = 0; c < column; c++) {
                if (c + model.getSpan(row, c) > column) {
                    return c;
                }
            }
        }
        return column;
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        if (!(getModel() instanceof SpanModel) || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return super.getCellRect(row, column, includeSpacing);
        }
        int first = anchor(row, column);
        int last = Math.min(first + ((SpanModel) getModel()).getSpan(row, first), getColumnCount()) - 1;
        Rectangle rect = super.getCellRect(row, first, includeSpacing);
        return last > first ? rect.union(super.getCellRect(row, last, includeSpacing)) : rect;
    }

    @Override
    public int columnAtPoint(Point point) {
        return anchor(rowAtPoint(point), super.columnAtPoint(point));
    }

    /**
     * The table UI paints column by column; a spanned cell is painted again over its whole width.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!(getModel() instanceof SpanModel)) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        for (int row = 0; row < getRowCount(); row++) {
            for (int column = 0; column < getColumnCount(); column++) {
                if (((SpanModel) getModel()).getSpan(row, column) > 1) {
                    Rectangle rect = getCellRect(row, column, false);
                    if (clip == null || rect.intersects(clip)) {
                        Component c = prepareRenderer(getCellRenderer(row, column), row, column);
                        g.setColor(c.getBackground() != null ? c.getBackground() : getBackground());
                        g.fillRect(rect.x, rect.y, rect.width, rect.height);
                        SwingUtilities.paintComponent(g, c, this, rect);
                    }
                }
            }
        }
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        return super.editCellAt(row, anchor(row, column), e);
    }
}
