/*
 * Loads the enabled accounts and shows each one's number, its client, the amount of its request's
 * definition and its entry date. The optional type narrows the list through the type of the
 * account's request.
 */
package valsalin.tbm;

import java.util.Date;

import javax.persistence.Query;

import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import valsalin.com.DBM;
import valsalin.ent.Cuentas;
import valsalin.enu.TipoCuenta;
import valsalin.enu.TipoEstado;

/**
 * Search list of the enabled accounts of one type (null: of all types): number, client, amount and
 * entry date.
 */
public class SearchCuentasTableModel extends DynamicTableModel {

    private final TipoCuenta tipo;

    public SearchCuentasTableModel(TipoCuenta tipo) {
        this.tipo = tipo;
        setVarList(Cuentas.class, DBM.getDataBaseManager(), true);
        // These names are only titles: getValueAt reads fixed getters by column index, not fields
        // by name.
        columnNames = new String[]{"Número", "Cliente", "Monto", "Fecha"};
        columnTitles = columnNames;
    }

    @Override
    public void cargarDatos() {
        // The type condition and its :tipo parameter are added together and only when tipo is
        // non-null, so the query never has an unbound parameter.
        Query query = DBM.getEntityManager().createQuery("SELECT c FROM Cuentas c WHERE c.estado = :estado"
                + (tipo == null ? "" : " AND c.idsolicitud.tipo = :tipo") + " ORDER BY c.numero", Cuentas.class);
        query.setParameter("estado", TipoEstado.HABILITADO.getValue());
        if (tipo != null) {
            query.setParameter("tipo", tipo.getValue());
        }
        cargarDatos(query);
    }

    @Override
    public Class getColumnClass(int column) {
        // Column 2 is the Double amount and column 3 the Date, matching the getValueAt switch; the
        // rest are text.
        return column == 2 ? Double.class : column == 3 ? Date.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Cuentas cuenta = (Cuentas) ((StructTable) dataList.get(row)).getObject();
        switch (column) {
            case 0: return cuenta.getNumero();
            // The client is shown through its toString, reached from the account's request.
            case 1: return cuenta.getSolicitud().getCliente().toString();
            case 2: return cuenta.getSolicitud().getDefinicion().getMonto();
            default: return cuenta.getFechaIng();
        }
    }
}
