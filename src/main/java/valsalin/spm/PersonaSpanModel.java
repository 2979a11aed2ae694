package valsalin.spm;

import java.lang.reflect.Field;

import javax.swing.JOptionPane;
import javax.validation.constraints.NotNull;

import nescer.table.spn.SpanModel;
import nescer.table.utl.SearchCellEditor;
import nescer.table.utl.SpanCellEditor;

import valsalin.tbm.SearchLocalidadesTableModel;

/**
 * Grid of label/value pairs (two pairs a row) over the personal data that Clientes and Personas
 * share. Each value key is the entity field it shows; the localities are chosen with a search.
 */
public class PersonaSpanModel extends SpanModel {

    public PersonaSpanModel(Class entityClass) {
        super(new String[]{"Dato", "Valor", "Dato ", "Valor "}, entityClass);
    }

    /**
     * Lays out the personal data from that row on and returns the next free row.
     */
    protected int agregarPersona(int fila) {
        return agregar(fila, "Nombres", "nombres", "Apellidos", "apellidos",
                "Tipo Identificación", "tipoidentificacion", "No. Identificación", "dpi",
                "NIT", "nit", "Fecha Nacimiento", "fechanac",
                "Género", "genero", "Estado Civil", "estadocivil",
                "Profesión", "profesion", "Teléfono", "telefono",
                "Dirección", "direccion", "Zona", "zona",
                "Municipio Residencia", "idlocalidad",
                "País Residencia", "paisres", "E-mail", "email",
                "País Nacimiento", "paisnac", "Municipio Nacimiento", "idlocalidadnac",
                "Nacionalidad", "tiponac", "País Emisión Documento", "paisdoc",
                "Condición Migratoria", "cmigratoria", "CPE", "cpe",
                "PEP", "pep");
    }

    /**
     * Label/key pairs, two a row (no spans: SpanTable paints only up to the anchor column of the
     * last visible row).
     */
    protected int agregar(int fila, String... pares) {
        for (int i = 0; i < pares.length; i += 2) {
            addToLabelMap(fila + i / 4, i % 4, " " + pares[i] + ":");
            addToDataMap(fila + i / 4, i % 4 + 1, pares[i + 1]);
        }
        return fila + (pares.length + 3) / 4;
    }

    @Override
    public void setCellEditor() {
        cellEditor = new SpanCellEditor();
        SearchLocalidadesTableModel searchloc = new SearchLocalidadesTableModel();
        searchloc.cargarDatos();
        SearchCellEditor editorloc = new SearchCellEditor(searchloc);
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 1; c < 4; c += 2) {
                if (getIdDato(r, c).startsWith("idlocalidad")) {
                    cellEditor.setEditor(r, c, editorloc);
                }
            }
        }
    }

    /**
     * The messages of the required (@NotNull) fields left empty, one a line, or null.
     */
    public String getFaltantes() {
        StringBuilder faltan = new StringBuilder();
        for (Class clase = getObject().getClass(); clase != Object.class; clase = clase.getSuperclass()) {
            for (Field field : clase.getDeclaredFields()) {
                Object valor = readField(getObject(), field.getName());
                if (field.getAnnotation(NotNull.class) != null && (valor == null || valor.toString().trim().isEmpty())) {
                    faltan.append(field.getAnnotation(NotNull.class).message()).append(".\n");
                }
            }
        }
        return faltan.length() == 0 ? null : faltan.toString();
    }

    /**
     * false, after a message naming what is missing, when a required field is empty.
     */
    public boolean DataValidate(String title) {
        String faltan = getFaltantes();
        if (faltan != null) {
            JOptionPane.showMessageDialog(null, faltan, title, JOptionPane.WARNING_MESSAGE);
        }
        return faltan == null;
    }
}
