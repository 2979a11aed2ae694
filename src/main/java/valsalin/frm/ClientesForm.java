/*
 * Provides a Swing internal window for capturing, viewing, editing, printing and deleting one
 * client record. The record is spread over tabs for general data with photo and signature, an
 * administrative income and expense study, personal and family references, an optional spouse
 * panel, and FEIC income and expense detail. The constructor builds the widgets, binds each table
 * to its model, resets everything through inicializarDatos and then attaches listeners that react
 * to edits. cargarDatos reloads a stored client and locks editing, habilitarComponentes toggles
 * that lock, and guardar validates and hands the gathered entities to DatosClientesJPAC before
 * saving references and images and resetting. Whether the spouse tab is shown, tested as a tab
 * count of five, decides whether spouse data is required, saved and printed.
 */
package valsalin.frm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import nescer.table.enu.DataState;
import nescer.table.frm.InternalForm;
import nescer.table.mod.DynamicTableModel;
import nescer.table.spn.SpanTable;
import nescer.table.utl.FormatCellEditor;
import nescer.table.utl.FormatCellRenderer;
import nescer.table.utl.SpanCellEditor;
import nescer.table.utl.SpanCellRenderer;
import nescer.table.utl.TabSettings;
import nescer.tools.utl.NsrTools;

import valsalin.Sesion;
import valsalin.Sistema;
import valsalin.bns.DocoPrint;
import valsalin.com.DBM;
import valsalin.ctr.DatosClientesJPAC;
import valsalin.dsm.ClientesDS;
import valsalin.dsm.InfoEconomicaDS;
import valsalin.ent.AsignacionEconomica;
import valsalin.ent.BitacoraIVE;
import valsalin.ent.Clientes;
import valsalin.ent.Imagenes;
import valsalin.ent.RelacionClientes;
import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoEC;
import valsalin.enu.TipoEstado;
import valsalin.enu.TipoImagen;
import valsalin.enu.TipoMoneda;
import valsalin.enu.TipoReferencia;
import valsalin.enu.TipoRelacion;
import valsalin.ive.TipoFuentes;
import valsalin.spm.ConyugueSpanModel;
import valsalin.spm.DatosClienteSpanModel;
import valsalin.spm.DetalleEgresosSpanModel;
import valsalin.spm.DetalleIngresosSpanModel;
import valsalin.tbm.DetalleEgresosTableModel;
import valsalin.tbm.DetalleIngresosTableModel;
import valsalin.tbm.ReferenciasTableModel;
import valsalin.tbm.SearchClientesTableModel;
import valsalin.utl.Tools;

/**
 * The overridden nuevo, cancelar, guardar, eliminar and evento are the members InternalForm
 * declares; the rest of the class holds the client, spouse and economic models that those actions
 * read and reset.
 */
public class ClientesForm extends InternalForm {
    
    /**
     * SpanTable views of the client and spouse models; both are built once in the constructor and
     * placed in their scroll panes there.
     */
    private final SpanTable tabDatosCliente;
    private final SpanTable tabDatosConyugue;

    /**
     * Model holding the Clientes entity being edited; its isReadOnly result gates the photo and
     * signature buttons and FEIC row deletion, and its client is what guardar saves.
     */
    private final DatosClienteSpanModel modeloAsociado;
    /**
     * Spouse model holding the person and the CONYUGE relation; guardar only validates and saves
     * it while the spouse tab is present.
     */
    private final ConyugueSpanModel modeloConyugue;
    /**
     * Administrative study models; when either reports isSaveNew, guardar builds an ADMINISTRATIVA
     * assignment carrying their observations and detail lists.
     */
    private DetalleIngresosSpanModel modeloIngresos;
    private DetalleEgresosSpanModel modeloEgresos;

    /**
     * Tables for the administrative study, shown in jspIngresos and jspGastos; Enter moves down a
     * row in them rather than across.
     */
    private SpanTable tabIngresos;
    private SpanTable tabGastos;

    /**
     * FEIC detail models; when either reports isSaveNew, guardar builds a FEIC assignment with
     * their detail and delete lists, and their getTotal feeds the total labels.
     */
    private DetalleIngresosTableModel detalleIngresos;
    private DetalleEgresosTableModel detalleEgresos;

    /**
     * Image entities for the signature and photo; inicializarDatos replaces them with empty ones
     * and cargarDatos with stored ones, so they are not null once the constructor finishes.
     */
    private Imagenes firma;
    private Imagenes foto;
    /**
     * Two-decimal, grouped format for the totals, so 1234.5 is shown as "1,234.50".
     */
    private DecimalFormat decformat = new DecimalFormat("#,##0.00");

    /**
     * Instancia un nuevo ClientesForm.
     */
    public ClientesForm() {
        // Must run first, because every generated table, pane and label used below is created
        // inside it.
        initComponents();
        
        // The client model is created with a false flag and its cell editor, fetched a few steps
        // below, comes from the model itself.
        modeloAsociado = new DatosClienteSpanModel(false);
        tabDatosCliente = new SpanTable(modeloAsociado);

        modeloConyugue = new ConyugueSpanModel();
        tabDatosConyugue = new SpanTable(modeloConyugue);
        
        // Replaces the placeholder DefaultTableModel set during initComponents; later code casts
        // these models to ReferenciasTableModel and DynamicTableModel, so the model types must
        // stay.
        tabReferenciasF.setModel(new ReferenciasTableModel(TipoReferencia.FAMILIAR));
        tabReferenciasP.setModel(new ReferenciasTableModel(TipoReferencia.PERSONAL));

        tabReferenciasF.setDefaultEditor(String.class, new FormatCellEditor());
        tabReferenciasF.setDefaultRenderer(String.class, new FormatCellRenderer());
        tabReferenciasP.setDefaultEditor(String.class, new FormatCellEditor());
        tabReferenciasP.setDefaultRenderer(String.class, new FormatCellRenderer());
        // Binds Enter to the standard JTable action that moves to the next cell in the row instead
        // of the next row.
        tabDatosCliente.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        tabDatosConyugue.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        
        // Span tables get span-aware renderers, while editors come from each model so that a cell
        // can have its own editor type.
        tabDatosCliente.setDefaultRenderer(Object.class, new SpanCellRenderer());
        tabDatosCliente.setDefaultEditor(Object.class, modeloAsociado.getCellEditor());
        tabDatosConyugue.setDefaultRenderer(Object.class, new SpanCellRenderer());
        tabDatosConyugue.setDefaultEditor(Object.class, modeloConyugue.getCellEditor());
        tabReferenciasF.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        tabReferenciasP.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");

        // One renderer and one editor instance are shared by both FEIC detail tables for String
        // and Double columns.
        FormatCellRenderer formatcr = new FormatCellRenderer();
        FormatCellEditor formatce = new FormatCellEditor();
        // Sets the template path before any loadColsSet call below reads saved column settings.
        TabSettings.setPath(Sesion.TEMPLATES_PATH);
        
        modeloIngresos = new DetalleIngresosSpanModel();
        modeloEgresos = new DetalleEgresosSpanModel();       

        // Binds the FEIC income detail model; the column indexes used for the combo editors depend
        // on its column order.
        detalleIngresos = new DetalleIngresosTableModel();
        tabDetalleIngresos.setModel(detalleIngresos);
        tabDetalleIngresos.setDefaultEditor(String.class, formatce);
        tabDetalleIngresos.setDefaultRenderer(String.class, formatcr);
        tabDetalleIngresos.setDefaultEditor(Double.class, formatce);
        tabDetalleIngresos.setDefaultRenderer(Double.class, formatcr);
        tabDetalleIngresos.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        // Column 0 of FEIC income takes a TipoFuentes value and column 3 a TipoMoneda value
        // through drop-down editors.
        JComboBox cmbfue = new JComboBox(TipoFuentes.values());
        TableColumn colfue=tabDetalleIngresos.getColumnModel().getColumn(0);
        colfue.setCellEditor(new DefaultCellEditor(cmbfue));    
        JComboBox cmbmoni = new JComboBox(TipoMoneda.values());
        TableColumn colmoni = tabDetalleIngresos.getColumnModel().getColumn(3);
        colmoni.setCellEditor(new DefaultCellEditor(cmbmoni));
        
        detalleEgresos = new DetalleEgresosTableModel();
        tabDetalleEgresos.setModel(detalleEgresos);
        tabDetalleEgresos.setDefaultEditor(String.class, formatce);
        tabDetalleEgresos.setDefaultRenderer(String.class, formatcr);
        tabDetalleEgresos.setDefaultEditor(Double.class, formatce);
        tabDetalleEgresos.setDefaultRenderer(Double.class, formatcr);
        tabDetalleEgresos.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        // In the FEIC expense table the currency column is index 2, one lower than in the income
        // table.
        JComboBox cmbmone = new JComboBox(TipoMoneda.values());
        TableColumn colmone= tabDetalleEgresos.getColumnModel().getColumn(2);
        colmone.setCellEditor(new DefaultCellEditor(cmbmone));
        
        // Study tables use a plain SpanCellEditor and, unlike the others, move to the next row on
        // Enter.
        tabIngresos = new SpanTable(modeloIngresos);
        tabIngresos.setDefaultEditor(Object.class, new SpanCellEditor());
        tabIngresos.setDefaultRenderer(Object.class, new SpanCellRenderer());
        tabIngresos.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextRowCell");
        // Enabling both row and column selection gives single-cell selection, which the move-down
        // listeners set up in initListeners rely on.
        tabIngresos.setRowSelectionAllowed(true);
        tabIngresos.setColumnSelectionAllowed(true);
        tabGastos = new SpanTable(modeloEgresos);
        tabGastos.setDefaultEditor(Object.class, new SpanCellEditor());
        tabGastos.setDefaultRenderer(Object.class, new SpanCellRenderer());
        tabGastos.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextRowCell");
        tabGastos.setRowSelectionAllowed(true);
        tabGastos.setColumnSelectionAllowed(true);        
        
        jspIngresos.setViewportView(tabIngresos);
        jspGastos.setViewportView(tabGastos);
        
        // Column widths and order are restored per model name, so tables sharing a model name
        // would share settings.
        TabSettings.loadColsSet(tabIngresos, modeloIngresos.getModelName());
        TabSettings.loadColsSet(tabGastos, modeloEgresos.getModelName());
        
        jspDatosCliente.setViewportView(tabDatosCliente);
        jspDatosConyugue.setViewportView(tabDatosConyugue);
        // inicializarDatos reads every model assigned above, so it cannot move earlier; it also
        // removes the spouse tab and selects the first tab.
        inicializarDatos();
        TabSettings.loadColsSet(tabDatosCliente, modeloAsociado.getModelName());
        TabSettings.loadColsSet(tabDatosConyugue, modeloConyugue.getModelName());

        // Listeners are attached last so that resetting the data during construction does not
        // trigger client lookups or tab changes.
        initListeners();
    }

    /**
     * Instancia los componentes de ClientesForm.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jtpDatos = new JTabbedPane();
        pnlDatos = new JPanel();
        jspDatosCliente = new JScrollPane();
        lblTextoFirma = new JLabel();
        lblFirma = new JLabel();
        labelDatos = new JLabel();
        btnAddFirma = new JButton();
        btnSupFirma = new JButton();
        lblFoto = new JLabel();
        lblTextoFoto = new JLabel();
        btnAddFoto = new JButton();
        btnSupFoto = new JButton();
        pnlInfo = new JPanel();
        jspGastos = new JScrollPane();
        jspIngresos = new JScrollPane();
        pnlReferencias = new JPanel();
        lblDescripcion4 = new JLabel();
        jScrollPane7 = new JScrollPane();
        tabReferenciasP = new JTable();
        lblDescripcion5 = new JLabel();
        jScrollPane8 = new JScrollPane();
        tabReferenciasF = new JTable();
        pnlConyugue = new JPanel();
        jspDatosConyugue = new JScrollPane();
        lblDescripcion1 = new JLabel();
        pnlFEIC = new JPanel();
        lblDescripcion2 = new JLabel();
        jScrollPane10 = new JScrollPane();
        tabDetalleIngresos = new JTable();
        jScrollPane11 = new JScrollPane();
        tabDetalleEgresos = new JTable();
        lblDescripcion6 = new JLabel();
        lblDescripcion7 = new JLabel();
        lblTotalIn = new JLabel();
        lblTotalEg = new JLabel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Of all frame events only the close notification is forwarded, to
        // formInternalFrameClosed.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        // Tabs are laid out down the left side in a bold 14-point font.
        jtpDatos.setTabPlacement(JTabbedPane.LEFT);
        jtpDatos.setFont(new Font("Tahoma", 1, 14));
        jtpDatos.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jtpDatosKeyReleased(evt);
            }
        });

        pnlDatos.setLayout(new GridBagLayout());

        jspDatosCliente.setMaximumSize(new Dimension(32767, 700));
        // pnlDatos uses five grid columns: photo in 0 to 1, photo buttons in 2, signature in 3,
        // signature buttons in 4, with the client table spanning all five on row 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Large internal padding gives the client table a wide minimum size, and weights of 1.0
        // let it take extra space.
        gridBagConstraints.ipadx = 1112;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 30, 40, 30);
        pnlDatos.add(jspDatosCliente, gridBagConstraints);

        lblTextoFirma.setFont(new Font("Tahoma", 1, 14));
        lblTextoFirma.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTextoFirma.setText("Firma");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        pnlDatos.add(lblTextoFirma, gridBagConstraints);

        lblFirma.setHorizontalAlignment(SwingConstants.CENTER);
        lblFirma.setBorder(BorderFactory.createEtchedBorder());
        // Fixed 500 by 300 size; the add handler scales chosen images to the label's actual width
        // and height.
        lblFirma.setMaximumSize(new Dimension(500, 300));
        lblFirma.setMinimumSize(new Dimension(500, 300));
        lblFirma.setPreferredSize(new Dimension(500, 300));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 30, 30, 0);
        pnlDatos.add(lblFirma, gridBagConstraints);

        labelDatos.setFont(new Font("Tahoma", 1, 14));
        labelDatos.setText("Cliente");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(20, 30, 0, 0);
        pnlDatos.add(labelDatos, gridBagConstraints);

        // "<<" loads a signature image and ">>" clears it; both do nothing while the client model
        // is read-only.
        btnAddFirma.setText("<<");
        btnAddFirma.setToolTipText("Agregar firma");
        btnAddFirma.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddFirmaActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 30);
        pnlDatos.add(btnAddFirma, gridBagConstraints);

        btnSupFirma.setText(">>");
        btnSupFirma.setToolTipText("Eliminar firma");
        btnSupFirma.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSupFirmaActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 30);
        pnlDatos.add(btnSupFirma, gridBagConstraints);

        lblFoto.setHorizontalAlignment(SwingConstants.CENTER);
        lblFoto.setBorder(BorderFactory.createEtchedBorder());
        // The photo label is fixed at 300 by 300, so photos are scaled to a square area.
        lblFoto.setMaximumSize(new Dimension(300, 300));
        lblFoto.setMinimumSize(new Dimension(300, 300));
        lblFoto.setPreferredSize(new Dimension(300, 300));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 30, 30, 0);
        pnlDatos.add(lblFoto, gridBagConstraints);

        lblTextoFoto.setFont(new Font("Tahoma", 1, 14));
        lblTextoFoto.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTextoFoto.setText("Foto");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        pnlDatos.add(lblTextoFoto, gridBagConstraints);

        btnAddFoto.setText("<<");
        btnAddFoto.setToolTipText("Agregar firma");
        btnAddFoto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddFotoActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlDatos.add(btnAddFoto, gridBagConstraints);

        btnSupFoto.setText(">>");
        btnSupFoto.setToolTipText("Eliminar firma");
        btnSupFoto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSupFotoActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlDatos.add(btnSupFoto, gridBagConstraints);

        // Tab order at build time is general data, study, references, spouse, FEIC, so general
        // data and the study always keep indexes 0 and 1.
        jtpDatos.addTab("Datos Generales", pnlDatos);

        pnlInfo.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 500;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlInfo.add(jspGastos, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 500;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlInfo.add(jspIngresos, gridBagConstraints);

        jtpDatos.addTab("Estudio Socioeconómico", pnlInfo);

        pnlReferencias.setLayout(new GridBagLayout());

        lblDescripcion4.setFont(new Font("Tahoma", 1, 14));
        lblDescripcion4.setText("Referencias Personales");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(50, 30, 0, 0);
        pnlReferencias.add(lblDescripcion4, gridBagConstraints);

        jScrollPane7.setPreferredSize(new Dimension(452, 350));

        // Placeholder single-column model, replaced with a ReferenciasTableModel in the
        // constructor.
        tabReferenciasP.setModel(new DefaultTableModel(new Object[][] {

            }, new String [] {
                "Referencias"
            }));
        tabReferenciasP.setRowHeight(27);
        jScrollPane7.setViewportView(tabReferenciasP);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 50;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 30, 50, 30);
        pnlReferencias.add(jScrollPane7, gridBagConstraints);

        lblDescripcion5.setFont(new Font("Tahoma", 1, 14));
        lblDescripcion5.setText("Referencias Familiares");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(50, 5, 0, 0);
        pnlReferencias.add(lblDescripcion5, gridBagConstraints);

        jScrollPane8.setPreferredSize(new Dimension(452, 350));

        tabReferenciasF.setModel(new DefaultTableModel(new Object[][] {

            }, new String [] {
                "Referencias"
            }));
        tabReferenciasF.setRowHeight(27);
        jScrollPane8.setViewportView(tabReferenciasF);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 50;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 50, 30);
        pnlReferencias.add(jScrollPane8, gridBagConstraints);

        jtpDatos.addTab("Referencias", pnlReferencias);

        pnlConyugue.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1112;
        gridBagConstraints.ipady = 200;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 30, 15, 30);
        pnlConyugue.add(jspDatosConyugue, gridBagConstraints);

        lblDescripcion1.setFont(new Font("Tahoma", 1, 14));
        lblDescripcion1.setText("Datos del Conyugue");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(17, 30, 0, 0);
        pnlConyugue.add(lblDescripcion1, gridBagConstraints);

        // The spouse panel is added here but removed by inicializarDatos; later addTab calls put
        // it back as the last tab.
        jtpDatos.addTab("Datos del conyugue", pnlConyugue);

        pnlFEIC.setLayout(new GridBagLayout());

        lblDescripcion2.setFont(new Font("Tahoma", 1, 14));
        lblDescripcion2.setText("Información Económica FEIC");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(17, 30, 0, 0);
        pnlFEIC.add(lblDescripcion2, gridBagConstraints);

        jScrollPane10.setPreferredSize(new Dimension(452, 350));

        // Placeholder models for the FEIC tables, replaced with the detail table models in the
        // constructor.
        tabDetalleIngresos.setModel(new DefaultTableModel(new Object[][] {

            }, new String [] {
                "Ingresos"
            }));
        tabDetalleIngresos.setRowHeight(27);
        jScrollPane10.setViewportView(tabDetalleIngresos);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 50;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 30, 30, 30);
        pnlFEIC.add(jScrollPane10, gridBagConstraints);

        jScrollPane11.setPreferredSize(new Dimension(452, 350));

        tabDetalleEgresos.setModel(new DefaultTableModel(new Object[][] {

            }, new String [] {
                "Egresos"
            }));
        tabDetalleEgresos.setRowHeight(27);
        jScrollPane11.setViewportView(tabDetalleEgresos);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 50;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 30, 30);
        pnlFEIC.add(jScrollPane11, gridBagConstraints);

        lblDescripcion6.setFont(new Font("Tahoma", 1, 14));
        lblDescripcion6.setText("Ingresos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(50, 30, 0, 0);
        pnlFEIC.add(lblDescripcion6, gridBagConstraints);

        lblDescripcion7.setFont(new Font("Tahoma", 1, 14));
        lblDescripcion7.setText("Egresos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(50, 5, 0, 0);
        pnlFEIC.add(lblDescripcion7, gridBagConstraints);

        // Total labels start with placeholder text; inicializarDatos blanks them and the table
        // listeners fill them with formatted totals.
        lblTotalIn.setFont(new Font("Tahoma", 1, 18));
        lblTotalIn.setText("Total Ingresos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 30, 50, 30);
        pnlFEIC.add(lblTotalIn, gridBagConstraints);

        lblTotalEg.setFont(new Font("Tahoma", 1, 18));
        lblTotalEg.setText("Total Ingresos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 30, 50, 30);
        pnlFEIC.add(lblTotalEg, gridBagConstraints);

        jtpDatos.addTab("Información FEIC", pnlFEIC);

        getContentPane().add(jtpDatos, BorderLayout.CENTER);

        jtpDatos.getAccessibleContext().setAccessibleName("Datos conyugue");
        jtpDatos.getAccessibleContext().setAccessibleDescription("");

        // Sizes the frame to the preferred sizes of the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formInternalFrameClosed(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosed
        
    }//GEN-LAST:event_formInternalFrameClosed

    private void jtpDatosKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jtpDatosKeyReleased
       
    }//GEN-LAST:event_jtpDatosKeyReleased

    /**
     * Clears the signature only in memory; guardar then destroys the stored record because the
     * image is null while the id is set.
     */
    private void btnSupFirmaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSupFirmaActionPerformed
        if(!modeloAsociado.isReadOnly()){
            lblFirma.setIcon(null);
            firma.setImagen(null);
        }
    }//GEN-LAST:event_btnSupFirmaActionPerformed

    /**
     * Picks a jpg, gif, bmp or png file, scales it to JPEG bytes sized to the label, and stores
     * the bytes in firma and in the label icon; nothing reaches the database until guardar.
     */
    private void btnAddFirmaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddFirmaActionPerformed
        if(!modeloAsociado.isReadOnly()){
            JFileChooser filechooser = new JFileChooser();
            filechooser.setDialogTitle("Seleccione una imagen");
            FileNameExtensionFilter filtroImagen = new FileNameExtensionFilter("Archivos de imagen", "jpg", "gif", "bmp", "png");
            filechooser.setFileFilter(filtroImagen);
            // A null parent centres the dialog on the screen; cancel or close leaves the current
            // signature unchanged.
            int seleccion = filechooser.showOpenDialog(null);
            if (seleccion == JFileChooser.APPROVE_OPTION) {
                try {
                    File file = filechooser.getSelectedFile();
                    // If reading or scaling fails, the exception is caught before setImagen, so
                    // firma and the label keep their previous contents and a message says so.
                    BufferedImage bimage = ImageIO.read(file);
                    byte[] imagebytes = NsrTools.getScaleJPGImage(bimage, lblFirma.getWidth(), lblFirma.getHeight());
                    firma.setImagen(imagebytes);
                    lblFirma.setIcon(new ImageIcon(imagebytes));
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "No se pudo cargar la imagen.", "Aviso", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }//GEN-LAST:event_btnAddFirmaActionPerformed

    /**
     * Same flow as the signature, but scaled to the photo label and stored in foto.
     */
    private void btnAddFotoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddFotoActionPerformed
        if(!modeloAsociado.isReadOnly()){
            JFileChooser filechooser = new JFileChooser();
            filechooser.setDialogTitle("Seleccione una imagen");
            FileNameExtensionFilter filtroImagen = new FileNameExtensionFilter("Archivos de imagen", "jpg", "gif", "bmp", "png");
            filechooser.setFileFilter(filtroImagen);
            int seleccion = filechooser.showOpenDialog(null);
            if (seleccion == JFileChooser.APPROVE_OPTION) {
                try {
                    File file = filechooser.getSelectedFile();
                    // A failure in reading or scaling is caught before foto.setImagen, so the
                    // previous photo stays and a warning is shown.
                    BufferedImage bimage = ImageIO.read(file);
                    byte[] imagebytes = NsrTools.getScaleJPGImage(bimage, lblFoto.getWidth(), lblFoto.getHeight());
                    foto.setImagen(imagebytes);
                    lblFoto.setIcon(new ImageIcon(imagebytes));
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "No se pudo cargar la imagen.", "Aviso", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }//GEN-LAST:event_btnAddFotoActionPerformed

    /**
     * Clears the photo in memory; guardar destroys the stored record when an id exists.
     */
    private void btnSupFotoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSupFotoActionPerformed
        if(!modeloAsociado.isReadOnly()){
            lblFoto.setIcon(null);
            foto.setImagen(null);
        }
    }//GEN-LAST:event_btnSupFotoActionPerformed

    /**
     * Enables editing before the reset, so the cleared form is ready for a new client.
     */
    @Override
    public void nuevo() {
        habilitarComponentes(true);
        inicializarDatos();
    }

    /**
     * Cancelling discards unsaved edits by running the same reset as starting a new record.
     */
    @Override
    public void cancelar() {
        nuevo();
    }

    @Override
    public void guardar() {
        // Nothing happens unless the user answers yes to the confirmation.
        if(JOptionPane.showConfirmDialog(this, "¿Esta seguro que desea guardar la información en pantalla?", "Datos", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
            // A tab count of five means the spouse tab is shown; a null or blank spouse first name
            // stops the save before anything is sent and brings that tab forward.
            if(jtpDatos.getTabCount() == 5 && (modeloConyugue.getPersona().getNombres()== null || modeloConyugue.getPersona().getNombres().trim().isEmpty())){
                JOptionPane.showMessageDialog(this, "Debe ingresar los datos del conyugue.", "Aviso", JOptionPane.INFORMATION_MESSAGE);
                jtpDatos.setSelectedComponent(pnlConyugue);
                return;
            }
            // The log text starts as a new-entry note and becomes an edit note when the client
            // already has an id.
            String descripcion = "Ingreso Datos Cliente, ";
            // A new controller is built on each save from the factory of the shared EntityManager;
            // the setters below only queue data until saveData runs.
            DatosClientesJPAC datosClientesJPAC = new DatosClientesJPAC(DBM.getEntityManager().getEntityManagerFactory());
            // If the client data fail validation, nothing is queued or saved and the form keeps
            // its content.
            if(modeloAsociado.DataValidate("Datos del Cliente")){
                if(modeloAsociado.getCliente().getIdcliente() != null){
                    descripcion = "Edición Datos Cliente, ";
                }
                // FEIC data are queued only when a detail model reports changes; the assignment is
                // new each time, with no observations and type FEIC.
                if(detalleIngresos.isSaveNew() || detalleEgresos.isSaveNew()){
                    AsignacionEconomica asignacion = new AsignacionEconomica();
                    asignacion.setCliente(modeloAsociado.getCliente());
                    asignacion.setObservacionesEg(null);
                    asignacion.setObservacionesIn(null);
                    asignacion.setTipo(TipoAsignacionEco.FEIC);
                    // The audit entry is created only when a session user exists, and its text is
                    // the administrative income observations.
                    if(Sesion.getInstance().getUsuario() != null){
                        BitacoraIVE bitacora = new BitacoraIVE();
                        bitacora.setUsuario(Sesion.getInstance().getUsuario());
                        bitacora.setDescripcion(modeloIngresos.getObservaciones());
                        datosClientesJPAC.setBitacora(bitacora);
                    }
                    // Delete lists are handed over before the new FEIC assignment and its detail
                    // lists.
                    datosClientesJPAC.setDeleteList(detalleIngresos.getDeleteList(), detalleEgresos.getDeleteList());
                    datosClientesJPAC.setInfoEconomicaFEIC(asignacion, detalleIngresos.getDetalleList(), detalleEgresos.getDetalleList());
                }
                // The administrative assignment carries both observation texts and is queued only
                // when a study model reports changes.
                if(modeloIngresos.isSaveNew() || modeloEgresos.isSaveNew()){
                    AsignacionEconomica asignacion = new AsignacionEconomica();
                    asignacion.setCliente(modeloAsociado.getCliente());
                    asignacion.setObservacionesEg(modeloEgresos.getObservaciones());
                    asignacion.setObservacionesIn(modeloIngresos.getObservaciones());
                    asignacion.setTipo(TipoAsignacionEco.ADMINISTRATIVA);
                    datosClientesJPAC.setInfoEconomicaAdmi(asignacion, modeloIngresos.getDetalleList(), modeloEgresos.getDetalleList());
                }
                // The first flag covers administrative changes and the second covers FEIC changes,
                // matching the two blocks above.
                datosClientesJPAC.setUpdateIVE(modeloIngresos.isSaveNew()|| modeloEgresos.isSaveNew(), 
                                               detalleIngresos.isSaveNew()|| detalleEgresos.isSaveNew());
                // With the spouse tab shown, the spouse person is enabled, attached to the
                // relation and typed CONYUGE before validation.
                if(jtpDatos.getTabCount() == 5){
                    modeloConyugue.getPersona().setEstado(TipoEstado.HABILITADO);
                    modeloConyugue.asignarPersona();
                    modeloConyugue.getRelacion().setTipo(TipoRelacion.CONYUGE);
                    if(modeloConyugue.DataValidate("Datos del conyugue")){
                        datosClientesJPAC.saveData(modeloAsociado.getCliente(), modeloAsociado.getAsignacionList(), modeloConyugue.getRelacion());
                    } else {
                        // Invalid spouse data end the save before saveData, references, images and
                        // the log, and the form keeps its content for correction.
                        return;
                    }
                } else {
                    // Without the spouse tab, a null relation is passed, so no spouse link is
                    // saved.
                    datosClientesJPAC.saveData(modeloAsociado.getCliente(), modeloAsociado.getAsignacionList(), null);
                }
                ((ReferenciasTableModel) tabReferenciasP.getModel()).Save(modeloAsociado.getCliente());
                ((ReferenciasTableModel) tabReferenciasF.getModel()).Save(modeloAsociado.getCliente());
                // The image rules are: bytes without id create a FOTO record, bytes with id edit
                // it, no bytes with id destroy it, and no bytes without id do nothing.
                foto.setCliente(modeloAsociado.getCliente());
                if(foto.getImagen() != null){
                    if(foto.getIdimagen() == null){
                        foto.setTipo(TipoImagen.FOTO);
                        DBM.getJpaController(Imagenes.class).create(foto);
                    } else if(foto.getIdimagen() != null){
                        DBM.getJpaController(Imagenes.class).edit(foto);
                    }
                } else if(foto.getIdimagen() != null){
                    DBM.getJpaController(Imagenes.class).destroy(foto.getIdimagen());
                }
                // The signature follows the same four cases as the photo, created with type FIRMA.
                firma.setCliente(modeloAsociado.getCliente());
                if(firma.getImagen() != null){
                    if(firma.getIdimagen() == null){
                        firma.setTipo(TipoImagen.FIRMA);
                        DBM.getJpaController(Imagenes.class).create(firma);
                    } else if(firma.getIdimagen() != null){
                        DBM.getJpaController(Imagenes.class).edit(firma);
                    }
                } else if(firma.getIdimagen() != null){
                    DBM.getJpaController(Imagenes.class).destroy(firma.getIdimagen());
                }
                // Appends the client's toString to the log text, such as "Edición Datos Cliente, "
                // plus that text for a stored client.
                descripcion = descripcion + modeloAsociado.getCliente();
                Tools.guardarBitacora(descripcion);
                // A successful save resets the whole form, leaving it editable with the first tab
                // selected.
                inicializarDatos();
            }
        }
    }

    @Override
    public void eliminar() {
        // Only a stored client, one with an id, can be deleted or have FEIC rows removed.
        if(modeloAsociado.getCliente().getIdcliente() != null){
            // On the general tab, after confirmation, the client and the spouse model's client are
            // passed together to deleteData.
            if(jtpDatos.getSelectedIndex() == 0){
                if(JOptionPane.showConfirmDialog(this, "¿Esta seguro que desea borrar la información del asociado", "Datos", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                    // The log text is built before deleteData, while the client's toString still
                    // reflects the loaded data.
                    String descripcion = "Eliminación Datos Cliente, "+ modeloAsociado.getCliente();
                    DatosClientesJPAC datosClientesJPAC = new DatosClientesJPAC(DBM.getEntityManager().getEntityManagerFactory());
                    datosClientesJPAC.deleteData(modeloAsociado.getCliente(), modeloConyugue.getCliente());
                    Tools.guardarBitacora(descripcion);
                    inicializarDatos();
                }
            } else if(!modeloAsociado.isReadOnly() && jtpDatos.getSelectedComponent() == pnlFEIC){
                int row = tabDetalleIngresos.getSelectedRow();
                int col = tabDetalleIngresos.getSelectedColumn();
                // When a FEIC income cell is selected that row is removed; only when none is
                // selected is the selected expense row removed instead.
                if(col != -1 && row != -1){
                    // The selected view row is converted to a model row, since the two differ when
                    // the table is sorted or filtered.
                    row = tabDetalleIngresos.convertRowIndexToModel(row);
                    // EMPTY rows are left alone; a removed row sets saveNew so the next guardar
                    // sends FEIC data with the delete list.
                    if(detalleIngresos.getState(row) != DataState.EMPTY){
                        detalleIngresos.removeRow(row);
                        detalleIngresos.setSaveNew(true);
                    }
                } else {
                    row = tabDetalleEgresos.getSelectedRow();
                    col = tabDetalleEgresos.getSelectedColumn();
                    if(col != -1 && row != -1){
                        row = tabDetalleEgresos.convertRowIndexToModel(row);
                        if(detalleEgresos.getState(row) != DataState.EMPTY){
                            detalleEgresos.removeRow(row);
                            detalleEgresos.setSaveNew(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void evento(String key) {
        // The key is upper-cased, so "imprimir" and "Imprimir" select the same case; unknown keys
        // do nothing.
        switch(key.toUpperCase()){
            // Picks the printer for the report of the current tab: client data on tab 0, economic
            // data on tab 1, nothing elsewhere.
            case "IMPRESORA":
                if(jtpDatos.getSelectedIndex() == 0){                    
                    DocoPrint docoprinter = new DocoPrint();
                    docoprinter.setPrinter("datosCliente");
                    break;
                } else if(jtpDatos.getSelectedIndex() == 1){
                    DocoPrint docoprinter = new DocoPrint();
                    docoprinter.setPrinter("infoEconomica");
                    break;
                }
                break;
            case "IMPRIMIR": 
                // Client report: most fields come from the client entity, and the date comes from
                // Sistema.
                if(jtpDatos.getSelectedIndex() == 0){
                    Map parametros = new HashMap();
                    parametros.put("NOMBRE", modeloAsociado.getCliente().toString());
                    parametros.put("CODIGO", modeloAsociado.getCliente().getCodigo());
                    parametros.put("FECHA", Sistema.getInstance().getDate());
                    parametros.put("DPI", modeloAsociado.getCliente().getDPI());
                    parametros.put("DIRECCION", modeloAsociado.getCliente().getDireccion());
                    parametros.put("EMAIL", modeloAsociado.getCliente().getEmail());
                    parametros.put("ESTADO_CIVIL", modeloAsociado.getCliente().getEstadocivil().toString());
                    parametros.put("FECHA_NAC", modeloAsociado.getCliente().getFechanac());
                    parametros.put("GENERO", modeloAsociado.getCliente().getGenero().toString());
                    parametros.put("NIT", modeloAsociado.getCliente().getNit());
                    parametros.put("PROFESION", modeloAsociado.getCliente().getProfesion());
                    parametros.put("TELEFONO",modeloAsociado.getCliente().getTelefono());
                    parametros.put("ZONA", modeloAsociado.getCliente().getZona());
                    // Spouse name and DPI are added only when the spouse model has a person.
                    if (modeloConyugue.getPersona()!= null) {
                        parametros.put("NOMBRE_CONYUGUE", modeloConyugue.getPersona().toString());
                        parametros.put("DPI_CONYUGUE", modeloConyugue.getPersona().getDPI());
                    }
                    // Photo and signature go to the report as byte streams, and only when bytes
                    // are present.
                    if(foto.getImagen() != null ){
                        InputStream insFoto = new ByteArrayInputStream(foto.getImagen());
                        parametros.put("FOTO", insFoto);
                    }
                    if(firma.getImagen() != null ){
                        InputStream insFirma = new ByteArrayInputStream(firma.getImagen());
                        parametros.put("FIRMA", insFirma);
                    }
                    // The client report is previewed with a data source built on the current
                    // client.
                    ClientesDS clientesds = new ClientesDS(modeloAsociado.getCliente());
                    DocoPrint docoprint = new DocoPrint();
                    docoprint.previewDoco("datosCliente", clientesds, parametros);
                    break;
                } else if(jtpDatos.getSelectedIndex() == 1){
                    // Economic report: monthly totals and observations of both study models, with
                    // a data source built from the income model's assignment.
                    Map parametros = new HashMap();
                    parametros.put("NOMBRE", modeloAsociado.getCliente().toString());
                    parametros.put("CODIGO", modeloAsociado.getCliente().getCodigo());
                    parametros.put("FECHA", Sistema.getInstance().getDate());
                    parametros.put("TOTAL_IN", modeloIngresos.getTotalMensual());
                    parametros.put("TOTAL_EG", modeloEgresos.getTotalMensual());
                    parametros.put("OBSERVACIONES_IN", modeloIngresos.getObservaciones());
                    parametros.put("OBSERVACIONES_EG", modeloEgresos.getObservaciones());
                    InfoEconomicaDS infods = new InfoEconomicaDS(modeloIngresos.getAsignacion());
                    DocoPrint docoprint = new DocoPrint();
                    docoprint.previewDoco("infoEconomica", infods, parametros);
                    break;
                }
                break;
            case "CARGAR":
                // The search lists only HABILITADO clients. On tab 0 the chosen client is loaded
                // in full. On the spouse tab with editing enabled it is set on the spouse model.
                // Cancelling the search changes nothing.
                if(jtpDatos.getSelectedIndex() == 0 || (jtpDatos.getSelectedComponent() == pnlConyugue && !modeloAsociado.isReadOnly())){
                    Clientes cliente = null;
                    // The search window is shown, then isDone and getObject are read after
                    // setVisible returns and the window is disposed.
                    BusquedaForm busqueda = new BusquedaForm(null, new SearchClientesTableModel(TipoEstado.HABILITADO));
                    busqueda.setLocationRelativeTo(null);
                    busqueda.setVisible(true);
                    if(busqueda.isDone()){
                        cliente = (Clientes) busqueda.getObject();
                    }
                    busqueda.dispose();
                    if(cliente != null){
                        // Tab 0 reloads the whole form for the chosen client; the spouse tab only
                        // sets it on the spouse model.
                        if(jtpDatos.getSelectedIndex() == 0){
                            cargarDatos(cliente);
                        } else {
                            modeloConyugue.setCliente(cliente);
                        }
                    }
                    break;
                }
                break;
            // Enables editing of every table, for example after cargarDatos left the form
            // read-only.
            case "EDITAR":
                habilitarComponentes(true);
                break;
        }
    }

    public DynamicTableModel getModel() {
        return null;
    }

    /**
     * Loads every section of a stored client, spouse relation, references, images and both
     * economic views, then leaves the form read-only.
     */
    public void cargarDatos(Clientes cliente){
        // Resets first so no data, images or spouse tab from the previous client remain.
        inicializarDatos();
        modeloAsociado.setCliente(cliente);
        // Clearing the persistence context makes the queries below read current rows instead of
        // cached entities.
        DBM.getEntityManager().clear();
        Query qr = DBM.getEntityManager().createQuery("SELECT r FROM RelacionClientes r WHERE r.idcliente = :cliente AND r.tipo = :tipo", RelacionClientes.class);
        qr.setParameter("cliente", cliente);
        // The relation type is matched by the enum's value, and only the first match becomes the
        // spouse relation.
        qr.setParameter("tipo", TipoRelacion.CONYUGE.getValue());
        List<RelacionClientes> relacionList = qr.getResultList();
        if (!relacionList.isEmpty()) {
            modeloConyugue.setRelacion(relacionList.get(0));
            // The spouse tab is added whenever a spouse relation exists, whatever the civil status
            // says.
            jtpDatos.addTab("Datos del conyugue", pnlConyugue);
        }
        ((ReferenciasTableModel) tabReferenciasP.getModel()).cargarDatos(cliente);
        ((ReferenciasTableModel) tabReferenciasF.getModel()).cargarDatos(cliente);
        qr = DBM.getEntityManager().createQuery("SELECT i FROM Imagenes i WHERE i.idcliente = :cliente", Imagenes.class);
        qr.setParameter("cliente", cliente);
        List<Imagenes> resultList = qr.getResultList();
        // Images of type FOTO go to the photo and all others to the signature; when several share
        // a kind, the last one read wins.
        for (Imagenes i: resultList) {
            if(i.getTipo() == TipoImagen.FOTO){
                foto = i;
                lblFoto.setIcon(new ImageIcon(foto.getImagen()));
            } else {
                firma = i;
                lblFirma.setIcon(new ImageIcon(firma.getImagen()));
            }            
        }
        detalleIngresos.cargarDatos(cliente);
        detalleEgresos.cargarDatos(cliente);
        // The same ADMINISTRATIVA assignment feeds both study models, and their totals are
        // computed after loading.
        AsignacionEconomica asignacion = Tools.getAsignacion(cliente, TipoAsignacionEco.ADMINISTRATIVA);
        modeloIngresos.cargarDatos(asignacion, true);
        modeloEgresos.cargarDatos(asignacion, true);
        modeloIngresos.calcularTotal();
        modeloEgresos.calcularTotal();
        // The loaded client stays read-only until EDITAR or nuevo enables editing.
        habilitarComponentes(false);
    }    

    /**
     * Resets every model and widget to an empty client; the constructor, nuevo, guardar, eliminar
     * and cargarDatos all rely on it.
     */
    private void inicializarDatos(){
        // Drops cached entities so later loads and saves do not reuse stale objects.
        DBM.getEntityManager().clear();
        modeloAsociado.clearData();
        modeloConyugue.clearData();
        ((ReferenciasTableModel) tabReferenciasF.getModel()).cargarDatos();
        ((ReferenciasTableModel) tabReferenciasP.getModel()).cargarDatos();
        detalleEgresos.cargarDatos();
        detalleIngresos.cargarDatos();
        modeloIngresos.clearData();
        modeloEgresos.clearData();
        // Hiding the spouse tab makes the tab count four, so guardar neither requires nor saves
        // spouse data until the tab is shown again.
        jtpDatos.remove(pnlConyugue);
        lblFoto.setIcon(null);
        lblFirma.setIcon(null);
        // Fresh image entities without id, so the next save of a new image creates a record.
        foto = new Imagenes();
        firma= new Imagenes();
        jtpDatos.setSelectedIndex(0);
        // Totals are blanked after the FEIC models are reloaded, overwriting any text their
        // listeners set during the reload.
        lblTotalIn.setText("");
        lblTotalEg.setText("");
    }
    
    /**
     * true enables editing and false locks it; span tables are locked through the table, the other
     * tables through their models.
     */
    private void habilitarComponentes(boolean value) {
        tabDatosCliente.setReadOnly(!value);
        tabDatosConyugue.setReadOnly(!value);
        ((DynamicTableModel) tabReferenciasF.getModel()).setReadOnly(!value);
        ((DynamicTableModel) tabReferenciasP.getModel()).setReadOnly(!value);
        detalleIngresos.setReadOnly(!value);
        detalleEgresos.setReadOnly(!value);
        modeloIngresos.setReadOnly(!value);
        modeloEgresos.setReadOnly(!value);
    }

    private void initListeners() {
        tabDatosCliente.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Only cell updates are handled; getIdDato maps the changed cell to the name of
                // the client field it edits.
                if(e.getType() == TableModelEvent.UPDATE){
                    int row = e.getFirstRow();
                    int col = e.getColumn();
                    String dato = modeloAsociado.getIdDato(row, col);
                    switch(dato){
                        // A non-blank code matching a stored client, for example one typed by
                        // hand, replaces the form with that client through cargarDatos, which also
                        // locks it.
                        case "codigo":                            
                            String codigo = modeloAsociado.getCliente().getCodigo();
                            if (codigo != null&& !codigo.trim().isEmpty() ) {
                                DBM.getEntityManager().clear();
                                Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE c.codigo = :codigo");
                                qr.setParameter("codigo", codigo);
                                List<Clientes> clientesList = qr.getResultList();
                                if (!clientesList.isEmpty()) {
                                    cargarDatos(clientesList.get(0));
                                }
                            }
                            break;
                        // Civil status CASADO or UNIDO shows the spouse tab and any other value
                        // hides it; hiding does not clear the spouse model.
                        case "estadocivil":                            
                            TipoEC tipo = ((DatosClienteSpanModel) tabDatosCliente.getModel()).getCliente().getEstadocivil();
                            if(tipo == TipoEC.CASADO || tipo == TipoEC.UNIDO){
                                // addTab on a panel already in the tabbed pane moves it to the end
                                // rather than adding a second tab.
                                jtpDatos.addTab("Datos del conyugue", pnlConyugue);
                            } else {
                                jtpDatos.remove(pnlConyugue);
                            }
                            break;
                            
                    }
                }
            }
        });
        // Any change to a FEIC detail model recomputes its total, so a total of 1500 becomes
        // "Total: 1,500.00".
        tabDetalleIngresos.getModel().addTableModelListener(e -> {
            lblTotalIn.setText("Total: "+decformat.format(detalleIngresos.getTotal()));
        });
        tabDetalleEgresos.getModel().addTableModelListener(e -> {
            lblTotalEg.setText("Total: "+decformat.format(detalleEgresos.getTotal()));
        });
        // After a cell update the selection moves down one row in the same column and takes focus,
        // so editing row 2 column 1 selects row 3 column 1.
        tabIngresos.getModel().addTableModelListener(e -> {
            if(e.getType() == TableModelEvent.UPDATE){
                tabIngresos.changeSelection(e.getFirstRow()+1, e.getColumn(), false, false);
                tabIngresos.requestFocus();
            }
        });
        tabGastos.getModel().addTableModelListener(e -> {
            if(e.getType() == TableModelEvent.UPDATE){
                tabGastos.changeSelection(e.getFirstRow()+1, e.getColumn(), false, false);
                tabGastos.requestFocus();
            }
        });
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private JButton btnAddFirma;
    private JButton btnAddFoto;
    private JButton btnSupFirma;
    private JButton btnSupFoto;
    private JScrollPane jScrollPane10;
    private JScrollPane jScrollPane11;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jspDatosCliente;
    private JScrollPane jspDatosConyugue;
    private JScrollPane jspGastos;
    private JScrollPane jspIngresos;
    /**
     * Tabs 0 and 1 keep their positions, while the spouse panel is removed and re-added at
     * runtime, so code that needs the FEIC or spouse tab compares components rather than indexes.
     */
    private JTabbedPane jtpDatos;
    private JLabel labelDatos;
    private JLabel lblDescripcion1;
    private JLabel lblDescripcion2;
    private JLabel lblDescripcion4;
    private JLabel lblDescripcion5;
    private JLabel lblDescripcion6;
    private JLabel lblDescripcion7;
    private JLabel lblFirma;
    private JLabel lblFoto;
    private JLabel lblTextoFirma;
    private JLabel lblTextoFoto;
    private JLabel lblTotalEg;
    private JLabel lblTotalIn;
    /**
     * Present in the tabs only for a married or united client or one with a stored spouse
     * relation; its presence is tested as a tab count of five.
     */
    private JPanel pnlConyugue;
    private JPanel pnlDatos;
    private JPanel pnlFEIC;
    private JPanel pnlInfo;
    private JPanel pnlReferencias;
    private JTable tabDetalleEgresos;
    private JTable tabDetalleIngresos;
    private JTable tabReferenciasF;
    private JTable tabReferenciasP;
    // End of variables declaration//GEN-END:variables
}
