/*
 * Table model of enabled clients ordered by code, with a Boolean tick column. The tick state lives
 * in a set of ticked row objects, not in the clients themselves. setValueAt adds or removes a
 * row's client, isRowSelect tests membership, and clearData empties the set along with the rows.
 */
package valsalin.rpt;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Query;

import nescer.table.mod.DynamicTableModel;

import valsalin.com.DBM;
import valsalin.ent.Clientes;
import valsalin.enu.TipoEstado;

/**
 * Lists the enabled clients with a tick column for choosing rows; only that column is edited.
 * ProcesoForm reads isRowSelect and getRow.
 */
public class ClientesTM extends DynamicTableModel {

    /**
     * Ticked clients, matched through the client's equals and hashCode.
     */
    private final Set<Object> seleccion = new HashSet<>();

    public ClientesTM() {
        super();
        this.setVarList(Clientes.class, DBM.getDataBaseManager(), true);
        columnNames = new String[]{"✓", "Código", "Nombres", "Apellidos"};
        columnTitles = columnNames;
    }

    @Override
    public Class getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Clientes cliente = (Clientes) getRow(row);
        switch (column) {
            // Column 0 reports membership in the selection, so a tick follows its client rather
            // than a row position.
            case 0: return isRowSelect(row);
            case 1: return cliente.getCodigo();
            case 2: return cliente.getNombres();
            default: return cliente.getApellidos();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only Boolean.TRUE ticks a row; false, null or any other value unticks it.
        if (Boolean.TRUE.equals(value)) {
            seleccion.add(getRow(row));
        } else {
            seleccion.remove(getRow(row));
        }
        fireTableCellUpdated(row, column);
    }

    public boolean isRowSelect(int row) {
        return seleccion.contains(getRow(row));
    }

    @Override
    public void clearData() {
        // Emptied before the rows go, so no client from an earlier load stays ticked.
        seleccion.clear();
        super.clearData();
    }

    @Override
    public void cargarDatos() {
        // Reads the clients from the database again, so the files carry the data saved last.
        Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE c.estado = :estado ORDER BY c.codigo", Clientes.class);
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        qr.setHint("eclipselink.refresh", true);
        super.cargarDatos(qr);
    }
}
