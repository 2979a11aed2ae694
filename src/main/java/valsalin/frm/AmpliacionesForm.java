/*
 * Extends an account in steps: Cargar picks an account through the modal search dialog and shows
 * its client, number, type and current amount. Guardar reads the new amount, asks for confirmation
 * and lets ampliar build the new request, account and definition. AmpliacionesJPAC saves those
 * together with the account being replaced. Eliminar removes a loaded account only when an earlier
 * disabled account shares its number. The loaded account is the only state, and cancelar clears it
 * along with the fields.
 */
package valsalin.frm;

import java.text.DecimalFormat;

import javax.swing.JOptionPane;

import nescer.table.frm.InternalForm;
import nescer.tools.utl.NsrTools;

import valsalin.Sistema;
import valsalin.com.DBM;
import valsalin.ctr.AmpliacionesJPAC;
import valsalin.ent.Cuentas;
import valsalin.ent.DefinicionAhorro;
import valsalin.ent.DefinicionCredito;
import valsalin.ent.DefinicionCuenta;
import valsalin.ent.Solicitudes;
import valsalin.enu.TipoEstado;
import valsalin.tbm.SearchCuentasTableModel;
import valsalin.utl.Tools;

/**
 * Extension of an enabled account (savings or credit): a new account with the same number, its
 * request and a copy of the definition with the new amount; the previous account is closed.
 */
public class AmpliacionesForm extends InternalForm {

    /**
     * The account loaded by cargarDatos; null until one is chosen and again after cancelar, which
     * is why guardar and eliminar check it first.
     */
    private Cuentas cuenta;

    public AmpliacionesForm() {
        initComponents();
    }

    private void initComponents() {
        java.awt.GridBagConstraints gbc;
        lblCliente = new javax.swing.JLabel();
        lblNumero = new javax.swing.JLabel();
        lblTipo = new javax.swing.JLabel();
        lblMonto = new javax.swing.JLabel();
        txtMonto = new javax.swing.JTextField(12);

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Ampliaciones");
        getContentPane().setLayout(new java.awt.GridBagLayout());
        // Each title label sits in column 0 and its value in column 1 of the same row, so the two
        // arrays must keep the same order and length.
        String[] titulos = {"Cliente:", "Número:", "Tipo:", "Monto actual:", "Nuevo monto:"};
        javax.swing.JComponent[] campos = {lblCliente, lblNumero, lblTipo, lblMonto, txtMonto};
        for (int i = 0; i < titulos.length; i++) {
            gbc = new java.awt.GridBagConstraints();
            gbc.gridy = i;
            gbc.anchor = java.awt.GridBagConstraints.EAST;
            gbc.insets = new java.awt.Insets(4, 8, 4, 8);
            getContentPane().add(new javax.swing.JLabel(titulos[i]), gbc);
            gbc.gridx = 1;
            gbc.anchor = java.awt.GridBagConstraints.WEST;
            getContentPane().add(campos[i], gbc);
        }
        pack();
    }

    public void cargarDatos(Cuentas cuenta) {
        this.cuenta = cuenta;
        Solicitudes solicitud = cuenta.getSolicitud();
        lblCliente.setText(solicitud.getCliente().toString());
        lblNumero.setText(cuenta.getNumero());
        lblTipo.setText(solicitud.getTipo().toString());
        // For example, 1234.5 shows as 1,234.50 where the default locale groups with commas and
        // uses a point.
        lblMonto.setText(new DecimalFormat("#,##0.00").format(solicitud.getDefinicion().getMonto()));
        txtMonto.setText("");
    }

    @Override
    public void cancelar() {
        cuenta = null;
        lblCliente.setText("");
        lblNumero.setText("");
        lblTipo.setText("");
        lblMonto.setText("");
        txtMonto.setText("");
    }

    @Override
    public void guardar() {
        double monto;
        try {
            // Text that does not parse becomes 0, so it gets the same warning as an empty or
            // non-positive amount.
            monto = NsrTools.convertDouble(txtMonto.getText());
        } catch (NumberFormatException ex) {
            monto = 0;
        }
        if (cuenta == null || monto <= 0) {
            JOptionPane.showMessageDialog(this, "Debe cargar una cuenta e ingresar el nuevo monto.", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        } else if (JOptionPane.showConfirmDialog(this, "¿Esta seguro que desea guardar la ampliación?", "Datos", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            if (ampliar(monto)) {
                // The log entry is written before cancelar, which sets cuenta to null.
                Tools.guardarBitacora("Ampliación Cuenta No. " + cuenta.getNumero());
                cancelar();
            } else {
                JOptionPane.showMessageDialog(this, "No se pudo guardar la ampliación.", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds the extension of the loaded account to that amount and saves it.
     */
    public boolean ampliar(double monto) {
        Solicitudes anterior = cuenta.getSolicitud();
        // The new request copies client, document, type and agency from the old one; its number is
        // the document's current correlative and its date the system date.
        Solicitudes solicitud = new Solicitudes();
        solicitud.setCliente(anterior.getCliente());
        solicitud.setDocumento(anterior.getDocumento());
        solicitud.setTipo(anterior.getTipo());
        solicitud.setAgencia(anterior.getAgencia());
        solicitud.setNumero(anterior.getDocumento().getCorrelativo().intValue());
        solicitud.setFecha(Sistema.getInstance().getDate());
        Cuentas ampliacion = new Cuentas();
        ampliacion.setSolicitud(solicitud);
        // Same number as the replaced account, enabled and dated today, so both rows share one
        // number, which is what eliminar later searches by.
        ampliacion.setNumero(cuenta.getNumero());
        ampliacion.setFechaIng(Sistema.getInstance().getDate());
        ampliacion.setEstado(TipoEstado.HABILITADO);
        DefinicionCuenta definicion;
        // A credit definition copies amortization, interest and capital periods, rate and term;
        // any other definition is handled as savings and copies its classification. Only the
        // amount changes.
        if (anterior.getDefinicion() instanceof DefinicionCredito) {
            DefinicionCredito origen = (DefinicionCredito) anterior.getDefinicion();
            DefinicionCredito credito = new DefinicionCredito();
            credito.setAmortizacion(origen.getAmortizacion());
            credito.setPeriodoInteres(origen.getPeriodoInteres());
            credito.setPeriodoCapital(origen.getPeriodoCapital());
            credito.setTasa(origen.getTasa());
            credito.setPlazo(origen.getPlazo());
            definicion = credito;
        } else {
            DefinicionAhorro ahorro = new DefinicionAhorro();
            ahorro.setClasificacion(((DefinicionAhorro) anterior.getDefinicion()).getClasificacion());
            definicion = ahorro;
        }
        definicion.setMonto(monto);
        // The previous account goes to saveData along with the new pair, and the controller is
        // built for the request type. The boolean result decides between the log entry and the
        // error message in guardar.
        return new AmpliacionesJPAC(DBM.getEntityManager().getEntityManagerFactory(), anterior.getTipo())
                .saveData(ampliacion, definicion, cuenta);
    }

    @Override
    public void eliminar() {
        // Only an extension (one with a disabled earlier account of the same number) is deleted.
        if (cuenta == null || (Long) DBM.getEntityManager().createQuery("SELECT COUNT(c) FROM Cuentas c WHERE c.numero = :numero AND c.idcuenta < :id AND c.estado = :estado")
                .setParameter("numero", cuenta.getNumero()).setParameter("id", cuenta.getIdcuenta())
                .setParameter("estado", TipoEstado.DESHABILITADO.getValue()).getSingleResult() == 0) {
            JOptionPane.showMessageDialog(this, "Debe cargar una ampliación.", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        } else if (JOptionPane.showConfirmDialog(this, "¿Esta seguro que desea borrar la ampliación?", "Datos", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            // A false result from deleteData is reported as an account that has movements tied to
            // an operation.
            if (new AmpliacionesJPAC(DBM.getEntityManager().getEntityManagerFactory(), cuenta.getSolicitud().getTipo()).deleteData(cuenta)) {
                Tools.guardarBitacora("Eliminación Ampliación Cuenta No. " + cuenta.getNumero());
                cancelar();
            } else {
                JOptionPane.showMessageDialog(this, "No se puede borrar la ampliación: tiene movimientos con operación.", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void evento(String key) {
        // The search dialog is modal, so setVisible returns only after it closes; isDone tells a
        // chosen row from a cancel, and the dialog is disposed either way before the data loads.
        if ("CARGAR".equals(key)) {
            BusquedaForm busqueda = new BusquedaForm(null, new SearchCuentasTableModel(null));
            busqueda.setLocationRelativeTo(null);
            busqueda.setVisible(true);
            Cuentas elegida = busqueda.isDone() ? (Cuentas) busqueda.getObject() : null;
            busqueda.dispose();
            if (elegida != null) {
                cargarDatos(elegida);
            }
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel lblCliente;
    private javax.swing.JLabel lblNumero;
    private javax.swing.JLabel lblTipo;
    private javax.swing.JLabel lblMonto;
    private javax.swing.JTextField txtMonto;
    // End of variables declaration
}
