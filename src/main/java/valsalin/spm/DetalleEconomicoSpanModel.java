package valsalin.spm;

import java.util.ArrayList;
import java.util.List;

import nescer.table.spn.SpanModel;
import nescer.tools.utl.NsrTools;

import valsalin.com.DBM;
import valsalin.ent.AsignacionEconomica;
import valsalin.ent.DetalleEstudio;
import valsalin.enu.TipoAsignacionEco;

/**
 * Administrative socio-economic study: a monthly amount for each fixed concept (a detail row of
 * type T with descripcion = concept), the monthly total and the observations (the field obs of the
 * AsignacionEconomica on screen).
 */
public class DetalleEconomicoSpanModel<T extends DetalleEstudio> extends SpanModel {

    private final Class<T> detalleClass;
    private final String[] conceptos;
    private final String obs;
    private List<T> detalleList;
    private AsignacionEconomica asignacion;
    private boolean savenew;
    private Double total = 0d;

    public DetalleEconomicoSpanModel(Class<T> detalleClass, String obs, String... conceptos) {
        super(new String[]{"Concepto", "Monto Mensual"}, AsignacionEconomica.class);
        this.detalleClass = detalleClass;
        this.obs = obs;
        this.conceptos = conceptos;
        for (int i = 0; i < conceptos.length; i++) {
            addToLabelMap(i, 0, " " + conceptos[i] + ":");
            addToDataMap(i, 1, "monto" + i);
        }
        addToLabelMap(conceptos.length, 0, " Total Mensual:");
        addToDataMap(conceptos.length, 1, "total");
        addToLabelMap(conceptos.length + 1, 0, " Observaciones:");
        addToDataMap(conceptos.length + 1, 1, obs);
        clearData();
    }

    /**
     * No study: a new AsignacionEconomica and a detail without amount for each concept.
     */
    @Override
    public void clearData() {
        super.clearData();
        asignacion = null;
        detalleList = new ArrayList<>();
        for (String concepto : conceptos) {
            T detalle = newDetalle();
            detalle.setDescripcion(concepto);
            detalleList.add(detalle);
        }
        savenew = false;
        calcularTotal();
    }

    private T newDetalle() {
        try {
            return detalleClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Shows the study: its observations and the client's saved amounts of its type (saved amounts
     * stay on the study they were first saved with). readOnly locks the grid.
     */
    public void cargarDatos(AsignacionEconomica asignacion, boolean readOnly) {
        clearData();
        setReadOnly(readOnly);
        if (asignacion != null) {
            this.asignacion = asignacion;
            setObject(asignacion);
            List<T> guardados = DBM.getEntityManager().createQuery("SELECT d FROM " + detalleClass.getSimpleName()
                    + " d WHERE d.idasignacion.idcliente = :cliente AND d.idasignacion.tipo = :tipo ORDER BY d.iddetalle", detalleClass)
                    .setParameter("cliente", asignacion.getCliente())
                    .setParameter("tipo", TipoAsignacionEco.ADMINISTRATIVA.getValue()).getResultList();
            for (T guardado : guardados) {
                for (int i = 0; i < conceptos.length; i++) {
                    if (conceptos[i].equals(guardado.getDescripcion())) {
                        detalleList.set(i, guardado);
                    }
                }
            }
        }
    }

    public void calcularTotal() {
        total = 0d;
        for (T detalle : detalleList) {
            total += detalle.getMonto() == null ? 0 : detalle.getMonto();
        }
        fireTableCellUpdated(conceptos.length, 1);
    }

    public Double getTotalMensual() {
        return total;
    }

    public String getObservaciones() {
        return (String) readField(getObject(), obs);
    }

    /**
     * One detail a concept: new ones without amount are skipped on save, saved ones at 0 deleted.
     */
    public List<T> getDetalleList() {
        return detalleList;
    }

    public boolean isSaveNew() {
        return savenew;
    }

    /**
     * The study shown, or null for a new client.
     */
    public AsignacionEconomica getAsignacion() {
        return asignacion;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return row != conceptos.length && super.isCellEditable(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 1 && row < conceptos.length) {
            return detalleList.get(row).getMonto();
        }
        return column == 1 && row == conceptos.length ? total : super.getValueAt(row, column);
    }

    /**
     * An amount (blank is 0, "1,500.50" is read); other text beeps.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 1 && row < conceptos.length) {
            try {
                detalleList.get(row).setMonto(NsrTools.convertDouble(value == null ? null : value.toString()));
            } catch (NumberFormatException ex) {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
            savenew = true;
            calcularTotal();
            fireTableCellUpdated(row, column);
        } else {
            super.setValueAt(value, row, column);
            savenew = true;
        }
    }
}
