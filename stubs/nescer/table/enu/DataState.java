/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. State of a row in a DynamicTableModel.
 */
package nescer.table.enu;

public enum DataState {
    NONE, NEW, UPDATE, EMPTY;
}
