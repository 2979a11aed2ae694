/*
 * Shows the global settings held by the Sistema singleton as a four-row grid of label cells and
 * editable value cells, reading and writing each value directly on Sistema instead of keeping a
 * local copy. The constructor registers labels and data keys by row and column, then installs
 * editors and renderers, and finally clears data. getValueAt and setValueAt both dispatch on the
 * data key through a switch to the matching Sistema getter or setter, falling back to the
 * superclass for keys not handled here. Save asks Sistema to persist everything and then reloads.
 */
package valsalin.spm;

import nescer.table.spn.SpanModel;
import nescer.table.utl.SearchCellEditor;
import nescer.table.utl.SpanCellEditor;

import valsalin.Sistema;
import valsalin.ent.Localidades;
import valsalin.ent.Propiedades;
import valsalin.tbm.SearchLocalidadesTableModel;

public class PropiedadesSpanModel extends SpanModel {

    public PropiedadesSpanModel() {
        super(new String[]{"Col1", "Col2", "Col3", "Col4"}, Propiedades.class);
        
        this.addToLabelMap(0, 0, " Nombre Empresa:");
        this.addToDataMap(0, 1, "empresa");
        // Row 0 registers nothing in columns 2 and 3, so the company name can use a span of 3
        // starting at column 1.
        this.addToSpanMap(0, 1, 3);
      
        this.addToLabelMap(1, 0, " Decimales Cálculo Interes:");
        this.addToDataMap(1, 1, "decimalesc");
                
        this.addToLabelMap(2, 0, " Descripción Interes 2:");
        this.addToDataMap(2, 1, "int2descrip");
                
        this.addToLabelMap(3, 0, " Descripción Interes 3:");
        this.addToDataMap(3, 1, "int3descrip");
     
        // COL 03
        
        this.addToLabelMap(1, 2, " Redondeo Cuotas:");
        // The right-hand pair follows the same pattern: the label goes in column 2 and its value
        // key in column 3 of the same row.
        this.addToDataMap(1, 3, "redondeoc");
        
        this.addToLabelMap(2, 2, " Monto IVE-CO-03:");
        this.addToDataMap(2, 3, "montoive03");
                
        this.addToLabelMap(3, 2, " Localidad Empresa:");
        this.addToDataMap(3, 3, "localidademp");
        
        // Editors and renderers are installed before clearData, so the grid is fully configured
        // when it is first drawn.
        this.setCellEditor();
        this.setCellRenderer();

        this.clearData();        
    }
    
    @Override
    public int getRowCount(){
        // Fixed at 4 to match rows 0 through 3 registered in the constructor.
        return 4;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if(isLabelCell(row, column)){
            return this.getLabelMap(row, column);
        }else{
            String dato = this.getDataMap(row, column);
            // A cell with no registered key shows as blank rather than reaching the switch, which
            // would throw on a null string.
            if(dato == null){
                return null;
            }
            switch(dato){
                case "empresa": return Sistema.getInstance().getNombreEmpresa();
                case "decimalesc": return Sistema.getInstance().getDecimalesCalculo();
                case "int2descrip": return Sistema.getInstance().getInteres2Descrip();
                case "int3descrip": return Sistema.getInstance().getInteres3Descrip();  
                case "redondeoc": return Sistema.getInstance().getRedondeoCuotas();    
                case "montoive03": return Sistema.getInstance().getMontoIVE03();    
                // The locality is shown as its toString text, and as blank when none is set.
                case "localidademp": 
                    if(Sistema.getInstance().getLocalidadEmpresa() != null){
                        return Sistema.getInstance().getLocalidadEmpresa().toString();
                    }else{
                        return null;
                    }
                
                default: 
                    return super.getValueAt(row, column);
            }
        }
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        String dato = this.getDataMap(row, column);
        // Edits to cells without a data key are dropped, and no update event is fired for them.
        if(dato != null){
            String data = null;
            if(value!= null){
                // Text is trimmed before parsing, so " 2 " reaches Integer.valueOf as "2".
                data = value.toString().trim();
            }

            switch(dato){
                case "empresa": Sistema.getInstance().setNombreEmpresa(data); break;  
                case "decimalesc": Sistema.getInstance().setDecimalesCalculo(Integer.valueOf(data)); break;
                case "int2descrip": Sistema.getInstance().setInteres2Descrip(data); break;
                case "int3descrip": Sistema.getInstance().setInteres3Descrip(data); break;
                    
                case "redondeoc": Sistema.getInstance().setRedondeoCuotas(Double.valueOf(data)); break;      
                // A cleared amount becomes null instead of being parsed.
                case "montoive03": 
                    if(data != null){
                        Sistema.getInstance().setMontoIVE03(Double.valueOf(data)); 
                    }else{
                        Sistema.getInstance().setMontoIVE03(null);
                    }
                    break; 
                // Uses the raw value rather than its trimmed text, because Sistema needs the
                // Localidades object itself.
                case "localidademp": Sistema.getInstance().setLocalidadEmpresa((Localidades) value); break;
                default: 
                    super.setValueAt(value, row, column);
                    break;                
            }
            // Every handled key, including those passed to the superclass, triggers a repaint of
            // the edited cell.
            this.fireTableCellUpdated(row, column); 
        }
    }
    
    @Override
    public void clearData(){
        super.clearData();
    }
    
    /**
     * Reloading only needs clearData, because getValueAt reads straight from Sistema on every
     * call.
     */
    public void cargarDatos(){
        this.clearData();
    }
    
    public void Save(){
        // The data is persisted first and the grid is refreshed afterward, so it shows what
        // Sistema holds after saving.
        Sistema.getInstance().saveData();
        this.cargarDatos();
    }
    
    public void setCellEditor(){
        cellEditor = new SpanCellEditor();
       
        SearchLocalidadesTableModel searchloc = new SearchLocalidadesTableModel();
        SearchCellEditor editorloc = new SearchCellEditor(searchloc);
        // The locality list is loaded once, when the model is built, and its editor is attached at
        // row 3, column 3, the localidademp cell.
        searchloc.cargarDatos();
        cellEditor.setEditor(3, 3, editorloc);        
    }
}
