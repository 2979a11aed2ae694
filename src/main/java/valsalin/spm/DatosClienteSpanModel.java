/*
 * Grid model for one client: fixed fields, then one entry per DatosVarios, loaded in orden when
 * the model is built. Each extra entry gets the key "dato" followed by its index. setCliente
 * builds asignacionList in the same datosList order, so getValueAt and setValueAt map a key such
 * as "dato2" to asignacionList.get(2).
 */
package valsalin.spm;

import java.util.ArrayList;
import java.util.List;

import valsalin.com.DBM;
import valsalin.ent.AsignacionDatos;
import valsalin.ent.Clientes;
import valsalin.ent.DatosVarios;
import valsalin.enu.TipoEstado;

/**
 * The client grid: code, personal and FEIC data, then the DatosVarios (in orden) whose values
 * (key "dato" + index) are kept as AsignacionDatos of the client.
 */
public class DatosClienteSpanModel extends PersonaSpanModel {

    private final List<DatosVarios> datosList;
    private List<AsignacionDatos> asignacionList = new ArrayList<>();

    /**
     * readOnly: the grid starts locked (EDITAR unlocks it).
     */
    public DatosClienteSpanModel(boolean readOnly) {
        super(Clientes.class);
        agregar(0, "Código", "codigo", "Estado", "estado");
        int fila = agregar(agregarPersona(1), "Tipo Actuación", "tipoactuacion", "Calidad con que Actúa", "calidadactua",
                "Propósito de la Relación", "propositorc", "Entidad donde Labora", "entidad", "Puesto", "puesto");
        // Read once per model, so DatosVarios added later show only in a model built afterwards.
        datosList = DBM.getEntityManager().createQuery("SELECT d FROM DatosVarios d ORDER BY d.orden", DatosVarios.class).getResultList();
        // Alternates description and key; for two entries the array is {desc0, "dato0", desc1,
        // "dato1"}.
        String[] pares = new String[datosList.size() * 2];
        for (int i = 0; i < datosList.size(); i++) {
            pares[2 * i] = datosList.get(i).getDescripcion();
            pares[2 * i + 1] = "dato" + i;
        }
        agregar(fila, pares);
        // The lock state is set before clearData loads the first, empty client.
        setReadOnly(readOnly);
        clearData();
    }

    public Clientes getCliente() {
        return (Clientes) getObject();
    }

    /**
     * Shows the client with its saved extra data.
     */
    public void setCliente(Clientes cliente) {
        // An unsaved client, with no idcliente, has nothing stored, so the query is skipped.
        List<AsignacionDatos> guardadas = cliente.getIdcliente() == null ? new ArrayList<>()
                : DBM.getEntityManager().createQuery("SELECT a FROM AsignacionDatos a WHERE a.idcliente = :cliente", AsignacionDatos.class)
                        .setParameter("cliente", cliente).getResultList();
        asignacionList = new ArrayList<>();
        for (DatosVarios dato : datosList) {
            AsignacionDatos asignacion = new AsignacionDatos();
            asignacion.setDato(dato);
            // A saved assignment for the same dato replaces the fresh one. If several match, the
            // last in the result list wins.
            for (AsignacionDatos guardada : guardadas) {
                if (guardada.getDato() != null && dato.getIddato().equals(guardada.getDato().getIddato())) {
                    asignacion = guardada;
                }
            }
            asignacionList.add(asignacion);
        }
        setObject(cliente);
    }

    /**
     * A new client, enabled, with empty extra data.
     */
    @Override
    public void clearData() {
        super.clearData();
        // Takes the client left by super.clearData, marks it HABILITADO, and builds empty
        // assignments for it.
        Clientes cliente = getCliente();
        cliente.setEstado(TipoEstado.HABILITADO);
        setCliente(cliente);
    }

    public List<AsignacionDatos> getAsignacionList() {
        return asignacionList;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (getIdDato(row, column).startsWith("dato")) {
            AsignacionDatos asignacion = asignacionList.get(Integer.parseInt(getIdDato(row, column).substring(4)));
            // When no valor is stored, the cell shows the assignment's getListaDatos instead.
            return asignacion.getValor() != null ? asignacion.getValor() : asignacion.getListaDatos();
        }
        return super.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (getIdDato(row, column).startsWith("dato")) {
            // Trims the input. Blank or null input stores null, so the cell falls back as in
            // getValueAt.
            String valor = value == null ? "" : value.toString().trim();
            asignacionList.get(Integer.parseInt(getIdDato(row, column).substring(4))).setValor(valor.isEmpty() ? null : valor);
            fireTableCellUpdated(row, column);
        } else {
            super.setValueAt(value, row, column);
        }
    }
}
