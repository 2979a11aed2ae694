/*
 * Lists for a search the clients whose state matches the one given to the constructor, sorted by
 * surname and then by name.
 */
package valsalin.tbm;

import nescer.table.mod.DynamicTableModel;

import valsalin.com.DBM;
import valsalin.ent.Clientes;
import valsalin.enu.TipoEstado;

/**
 * Search list of the clients in one state: code, names, surnames and DPI.
 */
public class SearchClientesTableModel extends DynamicTableModel {

    private final TipoEstado estado;

    public SearchClientesTableModel(TipoEstado estado) {
        this.estado = estado;
        setVarList(Clientes.class, DBM.getDataBaseManager(), true);
        // Each column reads the client field of the same name through getValueAt.
        columnNames = new String[]{"codigo", "nombres", "apellidos", "dpi"};
        columnTitles = new String[]{"Código", "Nombres", "Apellidos", "DPI"};
    }

    @Override
    public Object getValueAt(int row, int column) {
        return readField(getRow(row), columnNames[column]);
    }

    @Override
    public void cargarDatos() {
        // The state is bound as its stored value, so only clients in that state are listed.
        cargarDatos(DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE c.estado = :estado ORDER BY c.apellidos, c.nombres", Clientes.class)
                .setParameter("estado", estado.getValue()));
    }
}
