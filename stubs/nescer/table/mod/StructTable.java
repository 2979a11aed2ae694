/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. One row of a DynamicTableModel: the row's object and its DataState.
 */
package nescer.table.mod;

import nescer.table.enu.DataState;

public class StructTable {

    private final Object object;
    private DataState state;

    public StructTable(Object object, DataState state) {
        this.object = object;
        this.state = state;
    }

    public Object getObject() {
        return object;
    }

    public DataState getState() {
        return state;
    }

    public void setState(DataState state) {
        this.state = state;
    }
}
