/*
 * Builds a read-only table of client records loaded from the first sheet of an Excel workbook. The
 * constructor fetches the extra data items, ordered by their orden field, and makes 15 fixed
 * column titles followed by one title per item. cargarDatos fills the rows with new Clientes
 * objects and a flat list of AsignacionDatos, one entry per client and item, which getValueAt
 * indexes by row and column. The same item order links the sheet columns, the table columns and
 * that flat list.
 */
package valsalin.imp;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

import nescer.table.enu.DataState;
import nescer.table.enu.TipoOpcion;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import valsalin.com.DBM;
import valsalin.ent.AsignacionDatos;
import valsalin.ent.Clientes;
import valsalin.ent.DatosVarios;
import valsalin.ent.Localidades;
import valsalin.enu.TipoEC;
import valsalin.enu.TipoEstado;
import valsalin.enu.TipoGenero;
import valsalin.enu.TipoIdentificacion;
import valsalin.ive.TipoActuacion;

public class ImpAsociadosTM extends DynamicTableModel {

    /**
     * Flat list of extra values: datosList.size() entries per loaded row, grouped by row and then
     * by item; it stays null until cargarDatos runs.
     */
    List<AsignacionDatos> asignacionList;
    /**
     * Extra data items in orden order; this order fixes the table columns from 15 on and the sheet
     * columns from 14 on.
     */
    List<DatosVarios> datosList;

    public ImpAsociadosTM() {
        setVarList(Clientes.class, null, false);
        Query qr = DBM.getEntityManager().createQuery("SELECT d FROM DatosVarios d ORDER BY d.orden", DatosVarios.class);
        datosList = qr.getResultList();
        // The array is sized first so the item titles can go in from index 15 before the fixed
        // titles fill 0 to 14; with 3 items there are 18 columns.
        columnNames = new String[15 + datosList.size()];
        int index = 15;
        for (DatosVarios dato : datosList) {
            columnNames[index] = dato.getDescripcion();
            index++;
        }
        columnNames[0] = "No.";
        columnNames[1] = "Código";
        columnNames[2] = "NIT";
        columnNames[3] = "Nombres";
        columnNames[4] = "Apellidos";
        columnNames[5] = "Fecha Nac.";
        columnNames[6] = "Género";
        columnNames[7] = "TipoID";
        columnNames[8] = "DocID";
        columnNames[9] = "Dirección";
        columnNames[10] = "Zona";
        columnNames[11] = "LocalidadRes";
        columnNames[12] = "LocalidadNac";
        columnNames[13] = "Telefono";
        columnNames[14] = "Estado Civil";
        super.columnTitles = columnNames;
        super.setReadOnly(true);
    }

    @Override
    public Class getColumnClass(int column) {
        return Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Each row wraps a Clientes object, as added by cargarDatos.
        Clientes cliente = (Clientes) ((StructTable) dataList.get(row)).getObject();

        switch (column) {
            case 0:
                // The row number counts from 1 and is not read from the sheet.
                return row + 1;
            case 1:
                return cliente.getCodigo();
            case 2:
                return cliente.getNit();
            case 3:
                return cliente.getNombres();
            case 4:
                return cliente.getApellidos();
            case 5:
                // Shows the birth date with an abbreviated month name in the default locale, so 5
                // March 1980 shows as 05-Mar-1980 with an English locale.
                SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MMM-yyyy");
                return formatoFecha.format(cliente.getFechanac());
            case 6:
                return cliente.getGenero();
            case 7:
                return cliente.getTipoIdentificacion();
            case 8:
                return cliente.getDPI();
            case 9:
                return cliente.getDireccion();
            case 10:
                return cliente.getZona();
            case 11:
                // A locality that found no match at load shows as an empty cell.
                if (cliente.getLocalidad() != null) {
                    return cliente.getLocalidad().getDescripcion();
                }
                return null;
            case 12:
                if (cliente.getLocalidadNac() != null) {
                    return cliente.getLocalidadNac().getDescripcion();
                }
                return null;
            case 13:
                return cliente.getTelefono();
            case 14:
                return cliente.getEstadocivil();
            default:
                // Extra columns map into the flat asignacionList at (column - 15) + row * item
                // count. With 3 items, row 2 and column 16 give 1 + 2 * 3 = 7, the second item of
                // the third client. Columns past the items, or entries not loaded, give null.
                int index = column - 15;
                if (index < datosList.size()) {
                    index = index + row * datosList.size();
                    if (!asignacionList.isEmpty() && index < asignacionList.size()) {
                        return asignacionList.get(index).getValor();
                    }
                }
        }

        return null;
    }

    /**
     * Returns the values built by the last cargarDatos call, in the order kept by the field; null
     * before any load.
     */
    public List<AsignacionDatos> getAsignacionList() {
        return asignacionList;
    }

    public void cargarDatos(File file) {
        try {
            // Old rows and values are dropped, so a second file replaces the first instead of
            // adding to it.
            clearData();
            asignacionList = new ArrayList<>();
            WorkbookSettings ws = new WorkbookSettings();
            // Sheet text is decoded with the Windows-1252 code page, which governs how accented
            // letters in names and addresses come out.
            ws.setEncoding("Cp1252");
            Workbook libro = Workbook.getWorkbook(file, ws);
            Sheet hoja = libro.getSheet(0);
            int rows = hoja.getRows();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            // Detaches every entity the shared entity manager holds, so the locality lookups below
            // load their rows afresh from the database.
            DBM.getEntityManager().clear();
            // Row 0 is the header; each later row becomes one client. The sheet has no row-number
            // column, so sheet column n feeds table column n + 1.
            for (int row = 1; row < rows; row++) {
                Clientes cliente = new Clientes();
                // Fields the sheet does not carry get fixed defaults.
                cliente.setCPE(TipoOpcion.NO);
                cliente.setPEP(TipoOpcion.NO);
                cliente.setTipoActuacion(TipoActuacion.CLIENTE);
                cliente.setPropositoRC("-");
                cliente.setCodigo(hoja.getCell(0, row).getContents().trim());
                cliente.setNit(hoja.getCell(1, row).getContents().trim());
                cliente.setNombres(hoja.getCell(2, row).getContents().trim());
                cliente.setApellidos(hoja.getCell(3, row).getContents().trim());
                // An empty birth date cell defaults to the current moment. A malformed one throws
                // ParseException and ends the whole load, which reaches the caller.
                Date fechanac = Calendar.getInstance().getTime();
                String cellvalue = hoja.getCell(4, row).getContents().trim();
                if(!cellvalue.isEmpty())
                    fechanac = formatter.parse(cellvalue);
                cliente.setFechanac(fechanac);
                TipoGenero genero = TipoGenero.getEnum(hoja.getCell(5, row).getContents().trim());
                cliente.setGenero(genero);
                cellvalue = hoja.getCell(6, row).getContents().trim();
                // Spaces are removed before the enum lookup. A text that still matches no constant
                // makes valueOf throw IllegalArgumentException, which the catch below does not
                // handle, and the load stops there.
                cellvalue = cellvalue.replace(" ", "");
                cliente.setTipoIdentificacion(TipoIdentificacion.valueOf(cellvalue));
                cellvalue = hoja.getCell(7, row).getContents().trim();
                cellvalue = cellvalue.replace(" ", "");
                cliente.setDPI(cellvalue);
                cliente.setDireccion(hoja.getCell(8, row).getContents().trim());
                cliente.setZona(hoja.getCell(9, row).getContents().trim());
                String valordato = hoja.getCell(10, row).getContents().trim();
                // A locality is matched by exact description among those with idraiz set; the
                // first match wins, and no match leaves the residence locality null.
                Query qr = DBM.getEntityManager().createQuery("SELECT l FROM Localidades l WHERE l.descripcion = :descripcion AND l.idraiz IS NOT NULL", Localidades.class);
                qr.setParameter("descripcion", valordato);
                List<Localidades> localidades = qr.getResultList();
                Localidades localidad = null;
                if (!localidades.isEmpty()) {
                    localidad = localidades.get(0);
                }
                cliente.setLocalidad(localidad);
                valordato = hoja.getCell(11, row).getContents().trim();
                // The birth locality uses the same lookup on sheet column 11.
                qr = DBM.getEntityManager().createQuery("SELECT l FROM Localidades l WHERE l.descripcion = :descripcion AND l.idraiz IS NOT NULL", Localidades.class);
                qr.setParameter("descripcion", valordato);
                localidades = qr.getResultList();
                Localidades localidadnac = null;
                if (!localidades.isEmpty()) {
                    localidadnac = localidades.get(0);
                }
                cliente.setLocalidadNac(localidadnac);
                cliente.setTelefono(hoja.getCell(12, row).getContents().trim());
                // An empty civil status defaults to SOLTERO; any other text must equal a constant
                // name exactly, case included, or valueOf throws and ends the load.
                TipoEC estadocivil = TipoEC.SOLTERO;
                cellvalue = hoja.getCell(13, row).getContents().trim();
                if(!cellvalue.isEmpty())
                    estadocivil = TipoEC.valueOf(cellvalue);
                cliente.setEstadocivil(estadocivil);
                cliente.setEstado(TipoEstado.HABILITADO);

                // Extra values start at sheet column 14, one per item in datosList order, which is
                // the order getValueAt assumes when it computes the flat index.
                int index = 14;
                for (DatosVarios dato : datosList) {
                    valordato = hoja.getCell(index, row).getContents().trim();
                    AsignacionDatos asignacion = new AsignacionDatos();
                    asignacion.setCliente(cliente);
                    asignacion.setValor(valordato);
                    asignacion.setDato(dato);
                    asignacionList.add(asignacion);
                    index++;
                }

                // The client is added as a table row with state NONE; this method does not store
                // it in the database.
                addRow(cliente, DataState.NONE);
            }
            libro.close();

        } catch (IOException | BiffException | ParseException ex) {
            // The checked failure is logged at SEVERE before it is rethrown.
            Logger.getLogger(ImpAsociadosTM.class.getName()).log(Level.SEVERE, null, ex);
            // The caller is told, as for the other errors of the sheet.
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }
}
