/*
 * Table model for expense lines: InformacionEconomica records whose egreso is positive, shown with
 * description, amount and currency. The no-argument cargarDatos loads records with no
 * idasignacion, and cargarDatos(cliente) loads records whose assignment belongs to that client.
 * Each row wraps a record in a StructTable, and edits change that record in place. Each accepted
 * edit marks the row updated, fires a cell event and raises savenew. clearData resets savenew, and
 * callers use isSaveNew and setSaveNew to decide whether to save. getDetalleList and getTotal
 * ignore rows in EMPTY state.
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

public class DetalleEgresosTableModel extends DynamicTableModel{    
    
    /**
     * True once any cell has been edited since the last clearData.
     */
    private boolean savenew;
    
    public DetalleEgresosTableModel(){
        super();
        this.setVarList(InformacionEconomica.class,DBM.getDataBaseManager(),false);    
        columnNames = new String[3];
        columnNames[0] = "Descripción";
        columnNames[1] = "Monto";
        columnNames[2] = "Moneda";    
        columnTitles = columnNames;
        // Rows are identified by the idinfo property.
        this.setIdKey("idinfo");
    }    
   
    @Override
    public Class getColumnClass(int column){
        // Only the amount column is numeric, so the table can render and edit it as a Double.
        switch(column){
            case 1: return Double.class;               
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
        // Each row's StructTable carries the entity, and reads come from it directly.
        InformacionEconomica info = (InformacionEconomica) ((StructTable) dataList.get(row)).getObject();
        switch(column){
            case 0: return info.getDescripcion();
            case 1: return info.getEgreso();
            case 2: return info.getMoneda();
            default: return null;
        }
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {   
        InformacionEconomica info = (InformacionEconomica) ((StructTable) dataList.get(row)).getObject();
        switch(column){
            case 0: 
                // A null value clears the description instead of storing the text "null".
                if(value != null){
                    info.setDescripcion(value.toString());                    
                }else{
                    info.setDescripcion(null);
                }
                setUpdate(row);
                fireTableCellUpdated(row, column); 
                savenew = true;
                break;
            case 1: 
                // A null amount is ignored: nothing changes, no event fires and savenew keeps its
                // value. Text such as "12.5" is stored as 12.5.
                if(value != null){
                    info.setEgreso(Double.valueOf(value.toString()));
                    setUpdate(row);
                    fireTableCellUpdated(row, column);
                    savenew = true;
                }
                break;
            case 2: 
                // The currency is cast directly, so only a TipoMoneda or null is accepted.
                info.setMoneda((TipoMoneda) value);
                setUpdate(row);
                fireTableCellUpdated(row, column); 
                savenew = true;
                break;
        }
    }
    
    @Override
    public void cargarDatos(){
        // Loads unassigned records with a positive expense, sorted by description.
        Query qr = DBM.getEntityManager().createQuery("SELECT i FROM InformacionEconomica i WHERE i.idasignacion IS NULL AND i.egreso > 0 ORDER BY i.descripcion",InformacionEconomica.class);
        super.cargarDatos(qr);
    }
    
    public void cargarDatos(Clientes cliente){
        // With a null client, the currently loaded rows stay as they are.
        if (cliente != null) {   
            Query qr = DBM.getEntityManager().createQuery("SELECT i FROM InformacionEconomica i WHERE i.idasignacion.idcliente = :cliente AND i.egreso > 0 ORDER BY i.descripcion",InformacionEconomica.class);
            qr.setParameter("cliente", cliente);
            super.cargarDatos(qr);
        }
    }
    
    public String getModelName(){
        return "DetEgresosFEIC";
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
            // Rows in EMPTY state are left out, so only rows holding data are returned.
            if(((StructTable) dataList.get(i)).getState() != DataState.EMPTY){
                resultlist.add((InformacionEconomica)((StructTable) dataList.get(i)).getObject());
            }
        }        
        return resultlist;
    }
    
    public Double getTotal(){
        // Null amounts are skipped, so rows of 100, null and 50 give 150, and a table with no data
        // rows gives 0.
        Double result = 0d;  
        for(int i = 0; i < dataList.size(); i++){
            if(((StructTable) dataList.get(i)).getState() != DataState.EMPTY){
               InformacionEconomica info = (InformacionEconomica)((StructTable) dataList.get(i)).getObject();
               if(info.getEgreso() != null){
                    result += info.getEgreso();
               }
            }
        }
        return result;
    }
}
