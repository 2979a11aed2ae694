/*
 * Edits one client's references of a single type in a grid. The constructor binds the grid to the
 * Referencias entity and the three editable fields. cargarDatos fills the rows from a query,
 * setValueAt writes trimmed text straight into each row's entity, and Save creates, edits or
 * deletes them through the JPA controller. Save must get the same client the rows were loaded for,
 * since new rows are tied to it there.
 */
package valsalin.tbm;

import javax.persistence.Query;

import nescer.table.enu.DataState;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import valsalin.com.DBM;
import valsalin.com.JpaController;
import valsalin.ent.Clientes;
import valsalin.ent.Referencias;
import valsalin.enu.TipoReferencia;

/**
 * The client's references of one type (personal or family), editable, with an empty last row for
 * a new one.
 */
public class ReferenciasTableModel extends DynamicTableModel {

    /**
     * The reference type used to filter the load and set on every row that Save creates.
     */
    private final TipoReferencia tipo;

    public ReferenciasTableModel(TipoReferencia tipo) {
        this.tipo = tipo;
        setVarList(Referencias.class, DBM.getDataBaseManager(), false);
        // These are entity field names: getValueAt and setValueAt read and write them by column
        // index, so this order is the column order.
        columnNames = new String[]{"nombre", "telefono", "direccion"};
        columnTitles = new String[]{"Nombre", "Teléfono", "Dirección"};
        setIdKey("idreferencia");
    }

    @Override
    public Class getColumnClass(int column) {
        // Every column is shown and edited as plain text.
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return readField(getRow(row), columnNames[column]);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        try {
            // Blank or whitespace-only input is stored as null, and other input is trimmed, so "
            // 555 " becomes "555". Save relies on these nulls to tell the untouched row from a new
            // reference.
            getField(Referencias.class, columnNames[column]).set(getRow(row), value == null || value.toString().trim().isEmpty() ? null : value.toString().trim());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        setUpdate(row);
        fireTableCellUpdated(row, column);
    }

    /**
     * No references: only the empty row.
     */
    @Override
    public void cargarDatos() {
        super.cargarDatos(DBM.getEntityManager().createQuery("SELECT r FROM Referencias r WHERE r.idcliente IS NULL", Referencias.class));
    }

    public void cargarDatos(Clientes cliente) {
        // Sorting by id keeps the row order the same from one load to the next.
        Query qr = DBM.getEntityManager().createQuery("SELECT r FROM Referencias r WHERE r.idcliente = :cliente AND r.tipo = :tipo ORDER BY r.idreferencia", Referencias.class);
        qr.setParameter("cliente", cliente);
        qr.setParameter("tipo", tipo.getValue());
        super.cargarDatos(qr);
    }

    /**
     * Creates the new rows that have some text, updates the edited ones and deletes the removed
     * ones.
     */
    public void Save(Clientes cliente) {
        JpaController<Referencias> jpa = DBM.getJpaController(Referencias.class);
        // The removed rows are deleted by id before any row is created or edited.
        for (Integer id : getDeleteList()) {
            jpa.destroy(id);
        }
        for (Object fila : dataList) {
            Referencias referencia = (Referencias) ((StructTable) fila).getObject();
            DataState estado = ((StructTable) fila).getState();
            // A NEW row whose three fields are all null is the empty row and is not created. The
            // client and type are set only here, so edited rows keep the ones they were loaded
            // with.
            if (estado == DataState.NEW && (referencia.getNombre() != null || referencia.getTelefono() != null || referencia.getDireccion() != null)) {
                referencia.setCliente(cliente);
                referencia.setTipo(tipo);
                jpa.create(referencia);
            } else if (estado == DataState.UPDATE) {
                jpa.edit(referencia);
            }
            // Every row that is not EMPTY, including a NEW row skipped for having no text, is
            // reset to NONE, so a second Save neither creates nor edits it again.
            if (estado != DataState.EMPTY) {
                ((StructTable) fila).setState(DataState.NONE);
            }
        }
    }
}
