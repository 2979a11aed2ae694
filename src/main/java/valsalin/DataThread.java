package valsalin;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import valsalin.com.DBM;

/**
 * Abre la conexión a la base de datos y carga las propiedades del sistema mientras se muestra el
 * splash. Sin conexión el programa no puede seguir: avisa y termina.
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
