/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. A table model over a list of entity rows (StructTable), each with a DataState.
 * Loaded rows are NONE; an editable model ends with one EMPTY row holding a new entity where the
 * user types a new entry; setUpdate marks edits (NONE to UPDATE, EMPTY to NEW) and appends a fresh
 * EMPTY row; removeRow keeps the ids of saved rows for the delete list. Subclasses give
 * getValueAt/setValueAt and the column names.
 */
package nescer.table.mod;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import nescer.table.enu.DataState;

public abstract class DynamicTableModel extends AbstractTableModel {

    protected List dataList = new ArrayList();
    protected String[] columnNames = new String[0];
    protected String[] columnTitles;
    protected Class entityClass;
    private final List<Integer> deleteList = new ArrayList<>();
    private String idKey;
    private boolean readOnly;
    private boolean busqueda;

    /**
     * Sets the entity class of the rows. With busqueda true the model only lists (a search model):
     * it is read-only and cargarDatos(Query) adds no EMPTY row. The EntityManager is not kept: the
     * subclasses build their queries.
     */
    public void setVarList(Class entityClass, EntityManager dbm, boolean busqueda) {
        this.entityClass = entityClass;
        this.busqueda = busqueda;
        if (busqueda) {
            readOnly = true;
        }
    }

    /**
     * The entity field holding the id, read from removed rows for getDeleteList.
     */
    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public void cargarDatos() {
        clearData();
    }

    /**
     * Clears the model (clearData) and loads the query's result as NONE rows; unless this is a
     * search model, one EMPTY row with a new entity follows for a new entry.
     */
    public void cargarDatos(Query query) {
        clearData();
        for (Object object : query.getResultList()) {
            dataList.add(new StructTable(object, DataState.NONE));
        }
        if (!busqueda) {
            dataList.add(new StructTable(newObject(), DataState.EMPTY));
        }
        fireTableDataChanged();
    }

    public void clearData() {
        dataList.clear();
        deleteList.clear();
        fireTableDataChanged();
    }

    public void addRow(Object object, DataState state) {
        dataList.add(new StructTable(object, state));
        fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
    }

    /**
     * Removes the row; a saved row (NONE or UPDATE) leaves its id in the delete list.
     */
    public void removeRow(int row) {
        StructTable struct = (StructTable) dataList.remove(row);
        if (idKey != null && (struct.getState() == DataState.NONE || struct.getState() == DataState.UPDATE)) {
            Object id = readField(struct.getObject(), idKey);
            if (id instanceof Integer) {
                deleteList.add((Integer) id);
            }
        }
        fireTableRowsDeleted(row, row);
    }

    public List<Integer> getDeleteList() {
        return new ArrayList<>(deleteList);
    }

    public DataState getState(int row) {
        return ((StructTable) dataList.get(row)).getState();
    }

    /**
     * Marks an edited row: NONE becomes UPDATE, EMPTY becomes NEW; when no EMPTY row is left, a new
     * one is appended so the user can keep adding entries.
     */
    public void setUpdate(int row) {
        StructTable struct = (StructTable) dataList.get(row);
        if (struct.getState() == DataState.NONE) {
            struct.setState(DataState.UPDATE);
        } else if (struct.getState() == DataState.EMPTY) {
            struct.setState(DataState.NEW);
            for (Object o : dataList) {
                if (((StructTable) o).getState() == DataState.EMPTY) {
                    return;
                }
            }
            addRow(newObject(), DataState.EMPTY);
        }
    }

    public Object getRow(int row) {
        return ((StructTable) dataList.get(row)).getObject();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getModelName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return !readOnly;
    }

    @Override
    public String getColumnName(int column) {
        return columnTitles != null ? columnTitles[column] : columnNames[column];
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * A new instance of the entity class, or null without one.
     */
    protected Object newObject() {
        if (entityClass == null) {
            return null;
        }
        try {
            return entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("No se puede crear " + entityClass.getName(), ex);
        }
    }

    /**
     * The declared field of that name in the class or its superclasses, or null.
     */
    protected static Field getField(Class type, String name) {
        for (Class c = type; c != null && name != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        return null;
    }

    protected static Object readField(Object object, String name) {
        Field field = object == null ? null : getField(object.getClass(), name);
        try {
            return field == null ? null : field.get(object);
        } catch (IllegalAccessException ex) {
            return null;
        }
    }
}
