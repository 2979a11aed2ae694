package valsalin;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import valsalin.com.DBM;

/**
 * Opens the database connection and loads the system properties while the splash is shown. Without
 * a connection the program cannot go on: it warns and exits.
 */
public class DataThread extends Thread {

    @Override
    public void run() {
        try {
            DBM.getEntityManager();
            Sistema.getInstance();
        } catch (RuntimeException ex) {
            Logger.getLogger(DataThread.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "No se puede conectar con la base de datos.", "Aviso", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
