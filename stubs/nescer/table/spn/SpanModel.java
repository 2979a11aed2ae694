/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. A grid of label cells and value cells over one entity (getObject). A value cell
 * has a data key, the name of the entity field it shows; by default getValueAt/setValueAt read and
 * write that field (an Integer field with @DisplayEnum shows its enum constant and stores its
 * code). A cell may span several columns (addToSpanMap), drawn so by SpanTable.
 */
package nescer.table.spn;

import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import nescer.table.ant.DisplayEnum;
import nescer.table.ant.DisplayName;
import nescer.table.enu.EnumInterface;
import nescer.table.mod.DynamicTableModel;
import nescer.table.utl.SpanCellEditor;

public class SpanModel extends DynamicTableModel {

    private final Map<String, String> labelMap = new HashMap<>();
    private final Map<String, String> dataMap = new HashMap<>();
    private final Map<String, Integer> spanMap = new HashMap<>();
    private int rowsUsed;
    private Object object;
    protected SpanCellEditor cellEditor;

    public SpanModel(String[] columnNames, Class entityClass) {
        this.columnNames = columnNames;
        this.columnTitles = columnNames;
        this.entityClass = entityClass;
        this.object = newObject();
    }

    private static String key(int row, int column) {
        return row + "," + column;
    }

    public void addToLabelMap(int row, int column, String label) {
        labelMap.put(key(row, column), label);
        rowsUsed = Math.max(rowsUsed, row + 1);
    }

    public void addToDataMap(int row, int column, String dato) {
        dataMap.put(key(row, column), dato);
        rowsUsed = Math.max(rowsUsed, row + 1);
    }

    public void addToSpanMap(int row, int column, int span) {
        spanMap.put(key(row, column), span);
    }

    public boolean isLabelCell(int row, int column) {
        return labelMap.containsKey(key(row, column));
    }

    public String getLabelMap(int row, int column) {
        return labelMap.get(key(row, column));
    }

    /**
     * The data key of a value cell, or null.
     */
    public String getDataMap(int row, int column) {
        return dataMap.get(key(row, column));
    }

    /**
     * The data key of the cell, "" when it has none (so a switch over it never fails).
     */
    public String getIdDato(int row, int column) {
        String dato = getDataMap(row, column);
        return dato == null ? "" : dato;
    }

    /**
     * How many columns the cell covers (1 when not spanned).
     */
    public int getSpan(int row, int column) {
        Integer span = spanMap.get(key(row, column));
        return span == null ? 1 : span;
    }

    public SpanCellEditor getCellEditor() {
        if (cellEditor == null) {
            setCellEditor();
        }
        return cellEditor;
    }

    public void setCellEditor() {
        cellEditor = new SpanCellEditor();
    }

    /**
     * Hook for subclasses; SpanTable installs a SpanCellRenderer.
     */
    public void setCellRenderer() {
    }

    public void setObject(Object object) {
        this.object = object;
        fireTableDataChanged();
    }

    public Object getObject() {
        return object;
    }

    /**
     * Empties the model and starts over with a new entity.
     */
    @Override
    public void clearData() {
        object = newObject();
        super.clearData();
    }

    @Override
    public int getRowCount() {
        return rowsUsed;
    }

    /**
     * The enum class a value cell edits (from @DisplayEnum), or null.
     */
    public Class getEnumClass(int row, int column) {
        return enumClassOf(dataField(row, column));
    }

    private Field dataField(int row, int column) {
        String dato = getDataMap(row, column);
        Class type = object != null ? object.getClass() : entityClass;
        return dato == null || type == null ? null : getField(type, dato);
    }

    private static Class enumClassOf(Field field) {
        if (field == null) {
            return null;
        }
        DisplayEnum display = field.getAnnotation(DisplayEnum.class);
        return display == null ? null : display.enumClass();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (isReadOnly() || getDataMap(row, column) == null) {
            return false;
        }
        Field field = dataField(row, column);
        DisplayName display = field == null ? null : field.getAnnotation(DisplayName.class);
        return display == null || display.edit();
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (isLabelCell(row, column)) {
            return getLabelMap(row, column);
        }
        Field field = dataField(row, column);
        if (field == null || object == null) {
            return null;
        }
        try {
            Object value = field.get(object);
            Class enumClass = enumClassOf(field);
            if (enumClass != null && value instanceof Number) {
                for (Object constant : enumClass.getEnumConstants()) {
                    if (((EnumInterface) constant).getValue() == ((Number) value).intValue()) {
                        return constant;
                    }
                }
            }
            return value;
        } catch (IllegalAccessException ex) {
            return null;
        }
    }

    /**
     * Writes the value, converted to the field's type, into the entity field of the cell's key and
     * fires the cell update. Text that does not convert leaves the field as it was (a beep).
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        Field field = dataField(row, column);
        if (field == null || object == null) {
            return;
        }
        try {
            field.set(object, convert(field, value));
        } catch (IllegalArgumentException | ParseException | IllegalAccessException ex) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        fireTableCellUpdated(row, column);
    }

    private static Object convert(Field field, Object value) throws ParseException {
        Class type = field.getType();
        if (value instanceof String) {
            value = ((String) value).trim().isEmpty() ? null : ((String) value).trim();
        }
        if (value == null) {
            return null;
        }
        Class enumClass = enumClassOf(field);
        if (enumClass != null) {
            if (!enumClass.isInstance(value)) {
                throw new IllegalArgumentException(value.toString());
            }
            return ((EnumInterface) value).getValue();
        }
        if (type.isInstance(value)) {
            return value;
        }
        String text = value.toString();
        if (type == String.class) {
            return text;
        } else if (type == Date.class) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            format.setLenient(false);
            return format.parse(text);
        }
        throw new IllegalArgumentException(text);
    }
}
