/*
 * Drives the payment of a credit on one screen. evento opens a search of credit accounts, and
 * cargarDatos shows the chosen one. calcular reads the type, date and amount, has PagosSpanModel
 * build the rows from the credit's cuotas and spread the amount over them, and keeps the change it
 * returns. Cell edits redistribute the amount inside the model, and the table listener copies the
 * new change to the label. guardar checks that a calculation exists and that something is left to
 * apply, then registrar persists the movement and its collection. The credito, cobro, monto and
 * vuelto fields carry the state between these steps, and limpiar resets all of them.
 */
package valsalin.frm;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

import nescer.table.frm.InternalForm;
import nescer.table.mod.DynamicTableModel;
import nescer.table.spn.SpanTable;
import nescer.tools.utl.NsrTools;

import valsalin.Sistema;
import valsalin.com.DBM;
import valsalin.ent.Cobros;
import valsalin.ent.Cuentas;
import valsalin.ent.MovCuenta;
import valsalin.enu.TipoCobro;
import valsalin.enu.TipoCuenta;
import valsalin.spm.PagosSpanModel;
import valsalin.tbm.SearchCuentasTableModel;
import valsalin.utl.Tools;

/**
 * Payment of a credit: Cargar picks the credit; Calcular accumulates its balances to the date and
 * splits the amount (the change, vuelto, is what is not applied); mora, seguros, otros and
 * descuento are edited in the table; Guardar books the movement with its collection.
 */
public class PagosForm extends InternalForm {

    /**
     * Parses the Fecha field in calcular and prints the default date in limpiar, so a typed date
     * must follow dd/MM/yyyy.
     */
    private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Money format for labels and messages; for example, 1234.5 prints as 1,234.50.
     */
    private final DecimalFormat decimal = new DecimalFormat("#,##0.00");
    private final PagosSpanModel model = new PagosSpanModel();
    /**
     * Credit loaded by cargarDatos. It is null at start and after limpiar, and calcular and
     * guardar both refuse to work while it is null.
     */
    private Cuentas credito;
    /**
     * Collection built by the last calcular. Null means no calculation has been made, so guardar
     * asks for one first.
     */
    private Cobros cobro;
    /**
     * Amount typed at the last calcular; registrar books monto minus vuelto.
     */
    private double monto;
    /**
     * Part of the amount not applied to the credit. It comes from distribuirPago or, after a cell
     * edit, from model.getVuelto.
     */
    private double vuelto;

    public PagosForm() {
        initComponents();
        // Only single-column events update the label here. Whole-table events, such as a rebuild
        // of the rows, are skipped because calcular and limpiar set the label themselves.
        model.addTableModelListener(e -> {
            // an edited cell has already redistributed the payment
            if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                vuelto = model.getVuelto();
                lblVueltoValor.setText(decimal.format(vuelto));
            }
        });
        // Runs after the listener is registered, so the screen starts with the date from Sistema
        // and a change of zero.
        limpiar();
    }

    /**
     * Returns the same model the table shows, so changes made through it reach the screen and the
     * change listener.
     */
    public DynamicTableModel getModel() {
        return model;
    }

    @Override
    public void evento(String key) {
        // Any other key is ignored here. CARGAR offers only accounts of type CREDITO.
        if ("CARGAR".equals(key)) {
            BusquedaForm busqueda = new BusquedaForm(JOptionPane.getFrameForComponent(this), new SearchCuentasTableModel(TipoCuenta.CREDITO));
            busqueda.setLocationRelativeTo(this);
            busqueda.setVisible(true);
            // isDone is read once setVisible returns. If the search was not completed, the current
            // credit and calculation stay as they were.
            if (busqueda.isDone()) {
                cargarDatos((Cuentas) busqueda.getObject());
            }
        }
    }

    /**
     * Shows the credit and leaves the payment to be calculated.
     */
    public void cargarDatos(Cuentas cuenta) {
        // Clears first, so a calculation made for an earlier credit is dropped and guardar
        // requires a new Calcular.
        limpiar();
        credito = cuenta;
        txtCliente.setText(credito.getSolicitud().getCliente().toString());
        // The account line reads like "<numero>  (Q 5,000.00, ingreso <date>)", where the amount
        // comes from the solicitud's definicion.
        txtCuenta.setText(credito.getNumero() + "  (Q " + decimal.format(credito.getSolicitud().getDefinicion().getMonto())
                + ", ingreso " + formato.format(credito.getFechaIng()) + ")");
    }

    /**
     * Calcular: reads the type, the date and the amount from the screen.
     */
    private void calcular() {
        // Without a credit there are no cuotas to spread the payment over.
        if (credito == null) {
            JOptionPane.showMessageDialog(this, "Cargue un crédito.", "Pagos", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            // Surrounding spaces are trimmed before parsing. Text that does not match the pattern
            // throws ParseException and ends at the warning below.
            Date fecha = formato.parse(txtFecha.getText().trim());
            double valor = NsrTools.convertDouble(txtMonto.getText());
            // A zero or negative amount falls through to the same warning as unreadable input.
            if (valor > 0) {
                calcular((TipoCobro) cmbTipo.getSelectedItem(), fecha, valor);
                return;
            }
        } catch (ParseException | NumberFormatException ex) {
            // message below
        }
        JOptionPane.showMessageDialog(this, "Ingrese la fecha (dd/MM/yyyy) y el monto a pagar.", "Pagos", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Accumulates the credit's balances to the date and splits the amount; returns the change.
     */
    public double calcular(TipoCobro tipo, Date fecha, double valor) {
        // Each call starts over: a new Cobros replaces the previous one and the rows are rebuilt,
        // so earlier cell edits are lost.
        monto = valor;
        cobro = new Cobros();
        cobro.setTipo(tipo);
        cobro.setFecha(fecha);
        // The model needs the credit before generarPagos builds the rows from its cuotas up to
        // fecha.
        model.setCredito(credito);
        model.generarPagos(Tools.getCuotas(credito), cobro, fecha);
        // distribuirPago returns the unapplied part; for example, paying 500 when 480 is due
        // leaves a change of 20.
        vuelto = model.distribuirPago(monto);
        lblVueltoValor.setText(decimal.format(vuelto));
        return vuelto;
    }

    @Override
    public void guardar() {
        // Commits a cell still being edited so its value reaches the model, and the listener
        // updates vuelto, before the checks and the confirmation read them.
        if (tabPagos.isEditing()) {
            tabPagos.getCellEditor().stopCellEditing();
        }
        // Both fields are set only by cargarDatos and calcular, so a credit that is loaded but not
        // calculated is refused.
        if (credito == null || cobro == null) {
            JOptionPane.showMessageDialog(this, "Calcule el pago antes de guardarlo.", "Pagos", JOptionPane.WARNING_MESSAGE);
        } else if (model.getDetallePago().getSaldo() <= 0) {
            JOptionPane.showMessageDialog(this, "No hay montos que aplicar.", "Pagos", JOptionPane.WARNING_MESSAGE);
        } else if (JOptionPane.showConfirmDialog(this, "¿Guardar el pago de Q " + decimal.format(monto - vuelto) + " al crédito "
                + credito.getNumero() + "?", "Pagos", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                registrar();
            } catch (RuntimeException ex) {
                JOptionPane.showMessageDialog(this, "No se pudo guardar el pago: " + ex.getMessage(), "Pagos", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Books the calculated payment without asking: the model's movement (with its details) on the
     * collection's date and its collection for what is paid (amount less change), in one
     * transaction; logs it and clears the screen.
     */
    public void registrar() {
        // The movement and its details come from the model as last distributed, including any cell
        // edits.
        MovCuenta movimiento = model.getMovCuenta();
        movimiento.setFecha(cobro.getFecha());
        // Rounds to cents. For example, 500 typed with a change of 19.996 gives 480.004; times 100
        // that is 48000.4, which rounds to 48000 and is stored as 480.00.
        cobro.setMonto(Math.round((monto - vuelto) * 100) / 100d);
        // Links the collection to its movement; the movement is persisted first within the same
        // transaction.
        cobro.setMovCuenta(movimiento);
        // A new EntityManager from the shared factory runs this transaction apart from the one
        // DBM.getEntityManager returns. DBM.cerrar releases it even when persisting or committing
        // throws.
        EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
        try {
            em.getTransaction().begin();
            em.persist(movimiento);
            em.persist(cobro);
            em.getTransaction().commit();
        } finally {
            DBM.cerrar(em);
        }
        // Written only after the commit, so an exception above skips both this log entry and the
        // clearing.
        Tools.guardarBitacora("Pago Crédito, " + credito.getNumero() + ", " + cobro.getTipo() + ", Q " + decimal.format(cobro.getMonto()));
        limpiar();
    }

    @Override
    public void nuevo() {
        limpiar();
    }

    @Override
    public void cancelar() {
        limpiar();
    }

    /**
     * Resets every state field and input; the date from Sistema becomes the default payment date.
     */
    private void limpiar() {
        if (tabPagos.isEditing()) {
            // Cancels a pending edit rather than committing it, so a half-typed value never
            // reaches the model being cleared.
            tabPagos.getCellEditor().cancelCellEditing();
        }
        credito = null;
        cobro = null;
        vuelto = 0;
        // The model drops the credit and its rows, so no old details remain for a later guardar.
        model.setCredito(null);
        model.clearData();
        txtCliente.setText("");
        txtCuenta.setText("");
        cmbTipo.setSelectedItem(TipoCobro.NORMAL);
        txtFecha.setText(formato.format(Sistema.getInstance().getDate()));
        txtMonto.setText("");
        lblVueltoValor.setText(decimal.format(0));
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        pnlDatos = new javax.swing.JPanel();
        lblCliente = new javax.swing.JLabel();
        txtCliente = new javax.swing.JTextField();
        lblCuenta = new javax.swing.JLabel();
        txtCuenta = new javax.swing.JTextField();
        lblTipo = new javax.swing.JLabel();
        cmbTipo = new javax.swing.JComboBox<>(TipoCobro.values());
        lblFecha = new javax.swing.JLabel();
        txtFecha = new javax.swing.JTextField();
        lblMonto = new javax.swing.JLabel();
        txtMonto = new javax.swing.JTextField();
        btnCalcular = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Typed cells reach the model through this override. An emptied cell is passed on as "0",
        // and a value that raises NumberFormatException only makes the table beep.
        tabPagos = new SpanTable(model) {
            @Override
            public void setValueAt(Object value, int row, int column) {
                try {
                    super.setValueAt(value == null ? "0" : value, row, column);
                } catch (NumberFormatException ex) {
                    getToolkit().beep();
                }
            }
        };
        lblVuelto = new javax.swing.JLabel();
        lblVueltoValor = new javax.swing.JLabel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Pagos");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        pnlDatos.setBorder(javax.swing.BorderFactory.createTitledBorder("Crédito"));
        pnlDatos.setLayout(new java.awt.GridBagLayout());

        lblCliente.setText("Cliente:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 6, 4, 4);
        pnlDatos.add(lblCliente, gridBagConstraints);

        txtCliente.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 6);
        pnlDatos.add(txtCliente, gridBagConstraints);

        lblCuenta.setText("Cuenta:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 6, 4, 4);
        pnlDatos.add(lblCuenta, gridBagConstraints);

        txtCuenta.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 6);
        pnlDatos.add(txtCuenta, gridBagConstraints);

        lblTipo.setText("Tipo de Cobro:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 6, 6, 4);
        pnlDatos.add(lblTipo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 6, 12);
        pnlDatos.add(cmbTipo, gridBagConstraints);

        lblFecha.setText("Fecha:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 6, 4);
        pnlDatos.add(lblFecha, gridBagConstraints);

        txtFecha.setColumns(9);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 6, 12);
        pnlDatos.add(txtFecha, gridBagConstraints);

        lblMonto.setText("Monto:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 6, 4);
        pnlDatos.add(lblMonto, gridBagConstraints);

        txtMonto.setColumns(10);
        txtMonto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 6, 12);
        pnlDatos.add(txtMonto, gridBagConstraints);

        btnCalcular.setText("Calcular");
        btnCalcular.addActionListener(evt -> calcular());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 6, 6);
        pnlDatos.add(btnCalcular, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 4, 8);
        getContentPane().add(pnlDatos, gridBagConstraints);

        // Sets widths for the first three columns, so the model must offer at least three.
        tabPagos.getColumnModel().getColumn(0).setPreferredWidth(200);
        tabPagos.getColumnModel().getColumn(1).setPreferredWidth(160);
        tabPagos.getColumnModel().getColumn(2).setPreferredWidth(160);
        jScrollPane1.setViewportView(tabPagos);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(560, 260));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        javax.swing.JPanel pnlVuelto = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        lblVuelto.setFont(lblVuelto.getFont().deriveFont(java.awt.Font.BOLD));
        lblVuelto.setText("Vuelto:");
        pnlVuelto.add(lblVuelto);
        // Takes the bold font already derived for lblVuelto, so the amount shows in bold too.
        lblVueltoValor.setFont(lblVuelto.getFont());
        pnlVuelto.add(lblVueltoValor);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 8, 8);
        getContentPane().add(pnlVuelto, gridBagConstraints);

        pack();
    }

    // Variables declaration
    private javax.swing.JButton btnCalcular;
    /**
     * Filled with every TipoCobro value. limpiar selects NORMAL, and calcular casts the current
     * selection.
     */
    private javax.swing.JComboBox<TipoCobro> cmbTipo;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblCliente;
    private javax.swing.JLabel lblCuenta;
    private javax.swing.JLabel lblFecha;
    private javax.swing.JLabel lblMonto;
    private javax.swing.JLabel lblTipo;
    private javax.swing.JLabel lblVuelto;
    private javax.swing.JLabel lblVueltoValor;
    private javax.swing.JPanel pnlDatos;
    /**
     * SpanTable with the setValueAt override above. Its editing is stopped in guardar and
     * cancelled in limpiar.
     */
    private SpanTable tabPagos;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtCuenta;
    private javax.swing.JTextField txtFecha;
    private javax.swing.JTextField txtMonto;
    // End of variables declaration
}
