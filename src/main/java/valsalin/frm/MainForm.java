package valsalin.frm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import nescer.table.frm.InternalForm;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonFrame;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;

/**
 * The main window: a desktop for the screens (InternalForm) and a ribbon that configurarRibbon()
 * builds from jMenuBar. jMenuBar has three levels: task (JMenu), band (JMenu) and button
 * (JMenuItem); the name (setName) of each button is its permission key. The Acciones buttons are
 * left selected: StarCoope keeps the selected ones enabled.
 */
public class MainForm extends JRibbonFrame {

    public MainForm() {
        initComponents();
    }

    private void initComponents() {
        jDesktopPane = new JDesktopPane();
        jMenuBar = new JMenuBar();
        mnuAsociados = new JMenu("Asociados");
        mnuClientes = new JMenu("Clientes");
        mnuCuentas = new JMenu("Cuentas");
        mnuOperaciones = new JMenu("Operaciones");
        mnuSistema = new JMenu("Sistema");
        mnuConfiguracion = new JMenu("Configuración");
        mnuAcciones = new JMenu("Acciones");
        mnuFormulario = new JMenu("Formulario");

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        agregarItem(mnuClientes, "Clientes", false, evt -> mostrar(ClientesForm.class, ClientesForm::new));
        agregarItem(mnuClientes, "Importar Asociados", false, evt -> mostrar(ImpAsociadosForm.class, ImpAsociadosForm::new));
        agregarItem(mnuClientes, "Archivos FEIC", false, evt -> mostrar(FEICForm.class, FEICForm::new));
        mnuAsociados.add(mnuClientes);
        jMenuBar.add(mnuAsociados);

        agregarItem(mnuOperaciones, "Pagos", false, evt -> mostrar(PagosForm.class, PagosForm::new));
        agregarItem(mnuOperaciones, "Ampliaciones", false, evt -> mostrar(AmpliacionesForm.class, AmpliacionesForm::new));
        mnuCuentas.add(mnuOperaciones);
        jMenuBar.add(mnuCuentas);

        agregarItem(mnuConfiguracion, "Propiedades", false, evt -> mostrar(PropiedadesForm.class, PropiedadesForm::new));
        mnuSistema.add(mnuConfiguracion);
        jMenuBar.add(mnuSistema);

        agregarItem(mnuFormulario, "Nuevo", true, this::accionPerformed);
        agregarItem(mnuFormulario, "Guardar", true, this::accionPerformed);
        agregarItem(mnuFormulario, "Cancelar", true, this::accionPerformed);
        agregarItem(mnuFormulario, "Eliminar", true, this::accionPerformed);
        agregarItem(mnuFormulario, "Cargar", true, this::accionPerformed);
        agregarItem(mnuFormulario, "Editar", true, this::accionPerformed);
        agregarItem(mnuFormulario, "Imprimir", true, this::accionPerformed);
        agregarItem(mnuFormulario, "Impresora", true, this::accionPerformed);
        mnuAcciones.add(mnuFormulario);
        jMenuBar.add(mnuAcciones);

        getContentPane().add(jDesktopPane, BorderLayout.CENTER);
        // Fills the screen also where the window system does not maximize.
        setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }

    private void agregarItem(JMenu band, String texto, boolean siempre, ActionListener accion) {
        JMenuItem item = new JMenuItem(texto);
        item.setName(texto);
        item.setSelected(siempre);
        item.addActionListener(accion);
        band.add(item);
    }

    /**
     * The Acciones buttons: they call the selected form.
     */
    private void accionPerformed(ActionEvent evt) {
        InternalForm form = getFormulario();
        if (form == null) {
            return;
        }
        String accion = ((JMenuItem) evt.getSource()).getName();
        switch (accion) {
            case "Nuevo": form.nuevo(); break;
            case "Guardar": form.guardar(); break;
            case "Cancelar": form.cancelar(); break;
            case "Eliminar": form.eliminar(); break;
            default: form.evento(accion.toUpperCase()); break;
        }
    }

    /**
     * Opens a screen of that class (made by nuevo), or selects the one already open.
     */
    private void mostrar(Class<? extends InternalForm> clase, Supplier<InternalForm> nuevo) {
        for (JInternalFrame frame : jDesktopPane.getAllFrames()) {
            if (frame.getClass() == clase) {
                seleccionar(frame);
                return;
            }
        }
        abrirFormulario(nuevo.get());
    }

    /**
     * Adds the screen to the desktop, maximized and selected.
     */
    public void abrirFormulario(InternalForm form) {
        jDesktopPane.add(form);
        form.setVisible(true);
        seleccionar(form);
    }

    private void seleccionar(JInternalFrame frame) {
        try {
            frame.setMaximum(true);
            frame.setSelected(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(MainForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The selected screen, or null.
     */
    public InternalForm getFormulario() {
        JInternalFrame frame = jDesktopPane.getSelectedFrame();
        return frame instanceof InternalForm ? (InternalForm) frame : null;
    }

    /**
     * Builds the ribbon from jMenuBar: a task for each top-level JMenu, a band for each
     * second-level JMenu and a button for each JMenuItem, with its text, its state and its action.
     */
    public void configurarRibbon() {
        for (MenuElement mtask : jMenuBar.getSubElements()) {
            JMenu task = (JMenu) mtask;
            Component[] mbands = task.getMenuComponents();
            JRibbonBand[] bands = new JRibbonBand[mbands.length];
            for (int i = 0; i < mbands.length; i++) {
                JMenu band = (JMenu) mbands[i];
                bands[i] = new JRibbonBand(band.getText(), new EmptyResizableIcon(16));
                for (Component mbutton : band.getMenuComponents()) {
                    JMenuItem item = (JMenuItem) mbutton;
                    JCommandButton button = new JCommandButton(item.getText(), new EmptyResizableIcon(32));
                    button.setEnabled(item.isEnabled());
                    button.addActionListener(evt -> item.doClick(0));
                    bands[i].addCommandButton(button, RibbonElementPriority.TOP);
                }
                // Only the mirror policy: the icon one can be wider than a band of one button.
                bands[i].setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(bands[i]).subList(0, 1));
                bands[i].setEnabled(band.isEnabled());
            }
            getRibbon().addTask(new RibbonTask(task.getText(), bands));
        }
    }

    // Variables declaration
    private JDesktopPane jDesktopPane;
    public JMenuBar jMenuBar;
    private JMenu mnuAsociados;
    private JMenu mnuClientes;
    private JMenu mnuCuentas;
    private JMenu mnuOperaciones;
    private JMenu mnuSistema;
    private JMenu mnuConfiguracion;
    private JMenu mnuAcciones;
    private JMenu mnuFormulario;
    // End of variables declaration
}
