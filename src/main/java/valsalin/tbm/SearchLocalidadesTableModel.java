/*
 * Lists for a search the localities that have a parent, sorted by code, showing each one's
 * description, code and parent.
 */
package valsalin.tbm;

import nescer.table.mod.DynamicTableModel;

import valsalin.com.DBM;
import valsalin.ent.Localidades;

/**
 * Search list of the municipalities (localities under a department): name, code, department.
 */
public class SearchLocalidadesTableModel extends DynamicTableModel {

    public SearchLocalidadesTableModel() {
        setVarList(Localidades.class, DBM.getDataBaseManager(), true);
        columnNames = new String[]{"descripcion", "codigo", "idraiz"};
        columnTitles = new String[]{"Municipio", "Código", "Departamento"};
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Each column reads the locality field named in columnNames.
        return readField(getRow(row), columnNames[column]);
    }

    @Override
    public void cargarDatos() {
        // Localities with a null idraiz, the top-level ones, are left out of the list.
        cargarDatos(DBM.getEntityManager().createQuery("SELECT l FROM Localidades l WHERE l.idraiz IS NOT NULL ORDER BY l.codigo", Localidades.class));
    }
}
