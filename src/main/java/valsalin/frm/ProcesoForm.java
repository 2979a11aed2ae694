/*
 * Dialog that runs a batch export in the background and shows its progress. For each selected
 * client row of a ClientesTM table, it builds a form with FEICindividual and writes it as a
 * pretty-printed JSON file in a feic folder under Sesion.ROOT_PATH. Callers call setData first,
 * then aceptar, which shows the dialog and starts a SwingWorker. Pressing the button again during
 * the run raises a volatile cancel flag, which the worker polls after each row. When the worker
 * ends, the dialog either reports completion or closes on error, and getError then exposes that
 * error.
 */
package valsalin.frm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import valsalin.Sesion;
import valsalin.ent.Clientes;
import valsalin.enu.TipoProceso;
import valsalin.ive.FEICindividual;
import valsalin.rpt.ClientesTM;

public class ProcesoForm extends JDialog {

    /**
     * The last worker started; getError reads its error through this.
     */
    private Worker worker;
    private JTable tabData;
    /**
     * Handed to FEICindividual; set only through setData.
     */
    private Date fecha;
    private TipoProceso tipo;

    /**
     * Written on the event thread by aceptar and read on the worker thread, hence volatile.
     */
    private volatile boolean cancel;

    public ProcesoForm(Frame parent, TipoProceso tipo) {
        this(parent, tipo, false);
    }

    public ProcesoForm(Frame parent, TipoProceso tipo, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(null);
        setDefaultLookAndFeelDecorated(true);
        // Runs after initComponents so that the whole built component tree is searched.
        removeCloseButton(this);

        Image image = new ImageIcon(ProcesoForm.class.getResource("/img/Guardar.png")).getImage();
        setIconImage(image);

        this.tipo = tipo;

        cancel = false;

        jMensaje.setText("Presione Aceptar para iniciar el proceso...");
    }

    /**
     * The result is -1 when the JSON run ends without an error and 0 otherwise; published values
     * are whole percentages.
     */
    class Worker extends SwingWorker<Double, Integer> {

        /**
         * Failure text, set by a FEICindividual error, by a failed file write or, in done(), by an
         * exception from doInBackground.
         */
        private String error = null;

        public Worker() {
        }

        @Override
        protected Double doInBackground() throws Exception {
            double result = 0d;
            // Cleared at the start so that a click left over from an earlier run does not trigger
            // a prompt.
            cancel = false;

            switch (tipo) {
                case JSON:
                    // The button label doubles as state: while it reads "Cancelar", aceptar only
                    // raises the cancel flag.
                    // Swing components are changed on the event thread, here and below.
                    SwingUtilities.invokeAndWait(() -> {
                        btnAceptar.setText("Cancelar");
                        jMensaje.setText("Generando y guardando archivos JSON, por favor espere mientras se realiza el proceso...");
                    });
                    // Percentages count over all rows, not only the selected ones: with 10 rows
                    // and 3 selected, the bar shows 30 after the third file, then jumps to 100 at
                    // the end.
                    int tot = tabData.getRowCount();
                    int count = 0;

                    // ROOT_PATH and "feic" are joined as they are, with no separator added; the
                    // folder and any parents are created if absent.
                    File file = new File(Sesion.ROOT_PATH + "feic");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    FEICindividual feic = new FEICindividual(fecha);

                    // The table's model must be a ClientesTM, or this cast throws
                    // ClassCastException.
                    ClientesTM modfeic = (ClientesTM) tabData.getModel();

                    for (int i = 0; i < modfeic.getRowCount(); i++) {
                        if (modfeic.isRowSelect(i)) {
                            Clientes cli = (Clientes) modfeic.getRow(i);

                            // One file per client, named from its code, e.g. feic_123.json;
                            // FileWriter overwrites any existing file of that name.
                            String filename = file.getPath() + System.getProperty("file.separator") + "feic_" + cli.getCodigo() + ".json";

                            JsonObject jsonfeic = feic.getFormulario(cli);
                            // A null form with an error stops the whole run: the error text from
                            // FEICindividual is kept, and done() then closes the dialog. A null form
                            // without one is a client with no qualifying product: no file, go on.
                            if (jsonfeic == null) {
                                error = feic.getError();
                                if (error != null) {
                                    break;
                                }
                            } else {
                                // try-with-resources closes the file even when serialising fails;
                                // only successful writes add to the progress count.
                                try (Writer writer = new FileWriter(filename)) {
                                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                    gson.toJson(jsonfeic, writer);
                                    count++;
                                    int res = (int) ((float) count / tot * 100f);
                                    publish(res);
                                } catch (IOException ex) {
                                    Logger.getLogger(ProcesoForm.class.getName()).log(Level.SEVERE, null, ex);
                                    error = ex.getMessage();
                                }
                            }
                        }
                        // Checked after every row, selected or not, so a cancel takes effect
                        // between files.
                        if (cancel) {
                            // Reset before asking, so that answering No resumes the run and a
                            // later click prompts again.
                            cancel = false;
                            // A one-slot array carries the answer out of the lambda, which can
                            // only capture effectively final locals; invokeAndWait blocks this
                            // thread until the user answers.
                            int[] respuesta = new int[1];
                            SwingUtilities.invokeAndWait(() -> respuesta[0] = JOptionPane.showConfirmDialog(null, "¿Desea cancelar el proceso?",
                                    "Aviso", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE));
                            if (respuesta[0] == JOptionPane.YES_OPTION) {
                                break;
                            }
                        }
                    }
                    // Only a run without an error pushes the bar to 100 and returns -1, and that
                    // includes a run the user cancelled.
                    if (error == null) {
                        result = -1;
                        Thread.sleep(100);
                        publish(100);
                    }
                    break;
            }

            // Restores the label so that aceptar no longer treats a click as a cancel.
            SwingUtilities.invokeAndWait(() -> btnAceptar.setText("Aceptar"));
            return result;
        }

        /**
         * Runs on the event thread after doInBackground ends.
         */
        @Override
        protected void done() {
            // An exception thrown in doInBackground becomes the error, so it is not shown as
            // success.
            try {
                get();
            } catch (InterruptedException | ExecutionException ex) {
                error = ex.getMessage();
            }
            if (error != null && error.length() > 0) {
                jMensaje.setText("Se produjo un error...");
                dispose();
            } else {
                jProgressBar.setValue(100);
                jMensaje.setText("Proceso finalizado.");
            }

            // Either way, Aceptar is disabled and Cerrar re-enabled, so this dialog cannot start
            // another run.
            btnAceptar.setEnabled(false);
            btnCerrar.setEnabled(true);
        }

        /**
         * Values from publish may arrive batched; the first value of each batch is shown, and
         * later batches move the bar on.
         */
        @Override
        protected void process(List<Integer> chunks) {
            jProgressBar.setValue(chunks.get(0));
        }

        public String getError() {
            return error;
        }

    }

    private void iniciarProceso() {
        worker = new ProcesoForm.Worker();
        worker.execute();
    }

    /**
     * Recurses through menus, using getMenuComponents because getComponents does not list a menu's
     * items, and through other containers. A button is removed when its Action's toString contains
     * "CloseAction"; buttons with no action give "" and are kept.
     */
    public void removeCloseButton(Component comp) {
        if (comp instanceof JMenu) {
            Component[] children = ((JMenu) comp).getMenuComponents();
            for (int i = 0; i < children.length; i++) {
                removeCloseButton(children[i]);
            }
        } else if (comp instanceof AbstractButton) {
            Action action = ((AbstractButton) comp).getAction();
            String cmd = action == null ? "" : action.toString();
            if (cmd.contains("CloseAction")) {
                comp.getParent().remove(comp);
            }
        } else if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            for (int i = 0; i < children.length; i++) {
                removeCloseButton(children[i]);
            }
        }
    }

    /**
     * While a run is active (the label reads "Cancelar"), this only requests cancellation;
     * otherwise it shows the dialog, disables Cerrar for the run and starts a new worker.
     */
    public void aceptar() {
        if (btnAceptar.getText().equals("Cancelar")) {
            cancel = true;
        } else {
            setVisible(true);
            btnCerrar.setEnabled(false);
            iniciarProceso();
        }
    }

    /**
     * Must be called before aceptar, because the worker reads both fields once it starts.
     */
    public void setData(JTable table, Date date) {
        tabData = table;
        fecha = date;
    }

    /**
     * Null before any run has started.
     */
    public String getError() {
        if (worker != null) {
            return worker.getError();
        } else {
            return null;
        }
    }

    /**
     * Builds the label, the progress bar and two buttons, lays them out with GroupLayout and
     * routes each button to its handler below.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jProgressBar = new JProgressBar();
        jMensaje = new JLabel();
        btnAceptar = new JButton();
        btnCerrar = new JButton();

        // Closing the window disposes the dialog rather than just hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        setResizable(false);

        // Draws the percentage text on the bar.
        jProgressBar.setStringPainted(true);

        jMensaje.setHorizontalAlignment(SwingConstants.CENTER);
        jMensaje.setText("...");

        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });

        btnCerrar.setText("Cerrar");
        btnCerrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCerrarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jMensaje, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                                        .addComponent(jProgressBar, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(btnAceptar, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnCerrar, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jMensaje)
                                .addGap(18, 18, 18)
                                .addComponent(jProgressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnAceptar)
                                        .addComponent(btnCerrar))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    private void btnAceptarActionPerformed(ActionEvent evt) {
        aceptar();
    }

    /**
     * aceptar disables this button while a run is in progress, and done() enables it again.
     */
    private void btnCerrarActionPerformed(ActionEvent evt) {
        dispose();
    }

    // Variables declaration - do not modify
    private JButton btnAceptar;
    private JButton btnCerrar;
    private JLabel jMensaje;
    private JProgressBar jProgressBar;
    // End of variables declaration
}
