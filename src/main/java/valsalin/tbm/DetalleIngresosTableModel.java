/*
 * Table model for income lines: InformacionEconomica records whose ingreso is positive, shown as
 * source type, description, amount and currency. The plain cargarDatos loads records without an
 * idasignacion, and the Clientes overload loads those tied to a given client. Both sort by tipof
 * and then descripcion. Each row holds its record inside a StructTable and edits write into that
 * record. A successful edit marks the row updated, refreshes the cell and sets savenew. clearData
 * clears savenew again. getDetalleList and getTotal work only on rows whose state is not EMPTY.
 */
package valsalin.tbm;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import nescer.table.enu.DataState;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import valsalin.com.DBM;
import valsalin.ent.Clientes;
import valsalin.ent.InformacionEconomica;
import valsalin.enu.TipoMoneda;
import valsalin.ive.TipoFuentes;

public class DetalleIngresosTableModel extends DynamicTableModel{
    
    /**
     * Signals unsaved edits made since clearData last ran.
     */
    private boolean savenew;
    
    public DetalleIngresosTableModel(){
        super();
        this.setVarList(InformacionEconomica.class,DBM.getDataBaseManager(),false);   
        columnNames = new String[4];
        columnNames[0] = "Tipo";
        columnNames[1] = "Descripción";
        columnNames[2] = "Monto";
        columnNames[3] = "Moneda";  
        columnTitles = columnNames;        
        // idinfo is the key property for these records.
        this.setIdKey("idinfo");
    }
    
    @Override
    public Class getColumnClass(int column){
        switch(column){            
            // Column 2 holds the amount, so it alone reports Double; every other column reports
            // String.
            case 2: return Double.class;               
            default: return String.class;                
        }
    }
    
    @Override
    public void clearData(){
        super.clearData();
        savenew = false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The entity is taken from the row's StructTable on every read.
        InformacionEconomica info = (InformacionEconomica) ((StructTable) dataList.get(row)).getObject();
        switch(column){
            case 0: return info.getTipoFuente();
            case 1: return info.getDescripcion();
            case 2: return info.getIngreso();
            case 3: return info.getMoneda();
            default: return null;
        }
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        InformacionEconomica info = (InformacionEconomica) ((StructTable) dataList.get(row)).getObject();
        switch(column){
            case 0: 
                // The source type must arrive as a TipoFuentes object or null, because it is cast
                // without conversion.
                info.setTipoFuente((TipoFuentes) value);
                setUpdate(row);
                fireTableCellUpdated(row, column); 
                savenew = true;
                break;
            case 1: 
                // A null value stores a null description rather than its string form.
                if(value != null){
                    info.setDescripcion(value.toString());                    
                }else{
                    info.setDescripcion(null);
                }
                setUpdate(row);
                fireTableCellUpdated(row, column); 
                savenew = true;
                break;
            case 2: 
                // The amount changes only when a value is given: "300" becomes 300.0, and a null
                // leaves the row, its state and savenew untouched.
                if(value != null){
                    info.setIngreso(Double.valueOf(value.toString()));
                    setUpdate(row);
                    fireTableCellUpdated(row, column);
                    savenew = true;
                }
                break;
            case 3: 
                // A null currency is stored as-is.
                info.setMoneda((TipoMoneda) value);
                setUpdate(row);
                fireTableCellUpdated(row, column); 
                savenew = true;
                break;
        }
    }
    
    @Override
    public void cargarDatos(){
        // Unassigned income records with a positive ingreso, grouped by source type and then by
        // description.
        Query qr = DBM.getEntityManager().createQuery("SELECT i FROM InformacionEconomica i WHERE i.idasignacion IS NULL AND i.ingreso > 0 ORDER BY i.tipof, i.descripcion",InformacionEconomica.class);
        super.cargarDatos(qr);
    }
    
    public void cargarDatos(Clientes cliente){
        // Nothing is reloaded when no client is given.
        if (cliente != null) {   
            Query qr = DBM.getEntityManager().createQuery("SELECT i FROM InformacionEconomica i WHERE i.idasignacion.idcliente = :cliente AND i.ingreso > 0 ORDER BY i.tipof, i.descripcion",InformacionEconomica.class);
            qr.setParameter("cliente", cliente);
            super.cargarDatos(qr);
        }
    }
    
    public String getModelName(){
        return "DetIngresosFEIC";
    }
    
    public void setSaveNew(boolean value){
        this.savenew = value;
    }
    
    public boolean isSaveNew(){
        return this.savenew;
    }
    
    public List<InformacionEconomica> getDetalleList(){
        List<InformacionEconomica> resultlist = new ArrayList();        
        for(int i = 0; i < dataList.size(); i++){
            // EMPTY rows are skipped, so only rows carrying data are returned.
            if(((StructTable) dataList.get(i)).getState() != DataState.EMPTY){
                resultlist.add((InformacionEconomica)((StructTable) dataList.get(i)).getObject());
            }
        }        
        return resultlist;
    }
    
    public Double getTotal(){
        // Starts at 0 and adds each non-null ingreso, so amounts of 200, null and 75 total 275.
        Double result = 0d;  
        for(int i = 0; i < dataList.size(); i++){
            if(((StructTable) dataList.get(i)).getState() != DataState.EMPTY){
               InformacionEconomica info = (InformacionEconomica)((StructTable) dataList.get(i)).getObject();
               if(info.getIngreso() != null){
                    result += info.getIngreso();
               }
            }
        }
        return result;
    }
}
