/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. An internal frame of the main window's desktop; the main window's action items
 * call these methods on the selected form, which overrides those it handles.
 */
package nescer.table.frm;

import javax.swing.JInternalFrame;

public class InternalForm extends JInternalFrame {

    public void nuevo() {
    }

    public void guardar() {
    }

    public void cancelar() {
    }

    public void eliminar() {
    }

    public void evento(String key) {
    }
}
