/*
 * Starts the desktop application: it loads the session configuration, shows a splash screen, and
 * then finishes startup on the Swing event thread. On that thread it applies the look and feel and
 * checks the version. It then runs the schema upgrade steps chosen by the previous version number,
 * registers this computer as a terminal, runs a login, enables menu items by group permissions and
 * finally shows the maximized main window. The static isSplash flag is set in main and read later
 * by the event-thread task for the login dialog and the window title.
 */
package valsalin;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import nescer.tools.frm.SplashForm;

import valsalin.com.DBM;
import valsalin.ent.Permisos;
import valsalin.ent.Terminales;
import valsalin.ent.Usuarios;
import valsalin.enu.TipoEstado;
import valsalin.frm.LoginForm;
import valsalin.frm.MainForm;
import valsalin.utl.Tools;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.skin.SubstanceSaharaLookAndFeel;

public class StarCoope {

    /**
     * True only when Splash.jpg under Sesion.ROOT_PATH was read without an exception. It is passed
     * to LoginForm and chooses the title: with it the title is just the company name, without it
     * the title is prefixed with "STARCOOPE  -  ".
     */
    static boolean isSplash;
    
    public static void main(String[] args) {
        // Must run before anything else, because the event-thread task below reads
        // getConfiguracion().getSkin().
        Sesion.getInstance().setConfiguracion();
        
        Image image = null;
        isSplash = false;
        File file = new File(Sesion.ROOT_PATH + "Splash.jpg");
        // ImageIO.read returns null when no registered reader accepts the file, and isSplash is
        // still set in that case. Either way a null image falls through to the bundled image
        // below.
        if (file.exists()) {
            try {
                image = ImageIO.read(file);
                isSplash = true;
            } catch (IOException ex) {
                // A read failure is only logged, so startup continues with the bundled image and
                // isSplash stays false.
                Logger.getLogger(StarCoope.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (image == null) {
            // Classpath resource packaged with the application, used whenever no readable file
            // image was found.
            image = new ImageIcon(StarCoope.class.getResource("/img/Splash.jpg")).getImage();
        }
        // The splash is shown and started from the main thread before the event-thread task is
        // queued.
        SplashForm splashFrame = new SplashForm(new DataThread());
        splashFrame.setImage(image);
        splashFrame.setVersion("Versión 25.12.141");
        splashFrame.setVisible(true);
        splashFrame.start();
        
        // Affects only frames created after this call, so MainForm, which is built later inside
        // the queued task, gets look-and-feel window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);
        // The remaining startup runs on the event dispatch thread after main returns, so every
        // Swing component below is created on that thread.
        EventQueue.invokeLater(new Runnable() {
           // Held as a field so that run() can build and configure the window and iniciarSesion()
           // can then show it.
           MainForm principal;

            public void run() {                
                 try {
                    // Uses the configured skin when one is set and otherwise the Sahara look and
                    // feel. Any exception is swallowed, leaving the previous look and feel in
                    // place.
                    if (Sesion.getInstance().getConfiguracion().getSkin() != null) {
                        SubstanceLookAndFeel.setSkin(Sesion.getInstance().getConfiguracion().getSkin());
                    } else {
                        UIManager.setLookAndFeel(new SubstanceSaharaLookAndFeel());
                    }
                    // Set on both branches, after the look and feel is chosen.
                    UIManager.put("substancelaf.buttonnominsize", true);
                 } catch (Exception e) {
                 }
                 
                 // When the version check fails, the application exits before any schema change,
                 // window or login.
                 if (!Sistema.getInstance().isVersion()) {
                     JOptionPane.showMessageDialog(null, "Debe actualizar a una versión mas reciente.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                     System.exit(0);
                 }
                 
                 // A value of zero or less skips every upgrade. Each threshold is tested on its
                 // own and in ascending order, so older installs also get every later step.
                 // Example: an old version of 2406212 skips the first two steps and runs
                 // updateAsgCajas, updateClientesPaises, updateAsgEconomica and updateFirmas.
                 if (Sistema.getInstance().getOldVersion() > 0) {
                     if (Sistema.getInstance().getOldVersion() <= 2107161) {
                         updateAsgClientes();
                     }
                     if (Sistema.getInstance().getOldVersion() <= 2309201) {
                         updateAsgDatos();
                     }
                     if (Sistema.getInstance().getOldVersion() <= 2406212) {
                         updateAsgCajas();
                     }
                     if (Sistema.getInstance().getOldVersion() <= 2508051) {
                         updateClientesPaises();
                     }
                     if (Sistema.getInstance().getOldVersion() <= 2509181) {
                         updateAsgEconomica();
                     }
                     if (Sistema.getInstance().getOldVersion() <= 2509301) {
                         updateFirmas();
                     }
                 }
                 
                 // Built before login so that its menu bar exists when permissions are applied,
                 // but it is not shown until iniciarSesion().
                 principal = new MainForm();
                 
                 // Stays empty if the host name lookup fails, and then no terminal is set in the
                 // session.
                 String nombrepc = "";
                 try {
                     nombrepc = InetAddress.getLocalHost().getHostName();
                 } catch (UnknownHostException ex) {
                     // Startup continues after this message without a terminal.
                     JOptionPane.showMessageDialog(null, "No se puede obtener el nombre de la Computadora.", "Mensaje", JOptionPane.ERROR_MESSAGE);
                 }
                 
                 if (nombrepc.length() > 0) {
                     // Terminals are matched by host name. If several rows share the name, the
                     // first row returned is used.
                     Query qr = DBM.getEntityManager().createQuery("SELECT t FROM Terminales t WHERE t.nombre = :nombre", Terminales.class);
                     qr.setParameter("nombre", nombrepc);

                     List<Terminales> computadorasList = qr.getResultList();
                     
                     Terminales terminal;
                     if (computadorasList.isEmpty()) {
                         // On first start from a computer, a row is created with only its name
                         // set, and that same object becomes the session terminal.
                         terminal = new Terminales();
                         terminal.setNombre(nombrepc);
                         DBM.getJpaController(Terminales.class).create(terminal);
                     } else {
                         terminal = computadorasList.get(0);
                     }
                     Sesion.getInstance().setTerminal(terminal);
                 }
                 // The login and the permission pass run only when at least one enabled user
                 // exists. With none, the menus keep the states MainForm gave them.
                 Query qr = DBM.getEntityManager().createQuery("SELECT u FROM Usuarios u WHERE u.estado = :estado", Usuarios.class);
                 qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                 if (!qr.getResultList().isEmpty()) {
                     LoginForm loguin = new LoginForm(null, true, isSplash);
                     loguin.setLocationRelativeTo(null);
                     loguin.setVisible(true);
                     // Closing the login without completing it ends the application, so the code
                     // after this always has a logged-in user in the session.
                     if (!loguin.isDone()) {
                         System.exit(0);
                     }
                     loguin.dispose();
                     
                     DBM.getEntityManager().clear(); //limpia los objetos usuario y perfil
                     
                     qr = DBM.getEntityManager().createQuery("SELECT p FROM Permisos p WHERE p.idgrupo = :grupo", Permisos.class);
                     // Permissions are looked up by the logged-in user's group, not by the
                     // individual user.
                     qr.setParameter("grupo", Sesion.getInstance().getUsuario().getGrupo());
                     List<Permisos> permisosList = qr.getResultList();
                     // The casts require three levels: top-level JMenu tasks, JMenu bands inside
                     // them and JMenuItem buttons inside those. Any other component type at those
                     // levels throws ClassCastException.
                     MenuElement[] mtasks = principal.jMenuBar.getSubElements();
                     for (MenuElement mtask : mtasks) {
                        JMenu task = (JMenu)mtask;
                        Component[] mbands = task.getMenuComponents();
                        for (Component mband : mbands) {
                            JMenu band = (JMenu)mband;
                            boolean stateBand = false;
                            Component[] mbuttons = band.getMenuComponents();
                            for (Component mbutton : mbuttons) {
                                JMenuItem button = (JMenuItem)mbutton;
                                // Each button starts enabled only if it is selected, and is then
                                // enabled if any permission string equals its component name, not
                                // its label. Example: a band with three unselected buttons and one
                                // matching permission gets that one button enabled and stays
                                // enabled. With no match, all three buttons and the band are
                                // disabled.
                                button.setEnabled(button.isSelected());
                                stateBand = stateBand || button.isEnabled();
                                //Busca el permiso del boton
                                for (Permisos permiso : permisosList) {
                                    if (permiso.getPermiso().equals(button.getName())) {
                                        button.setEnabled(true);
                                        stateBand = true;
                                        break;
                                    }
                                }
                            }
                            // A band is enabled exactly when at least one of its buttons ended up
                            // enabled.
                            band.setEnabled(stateBand);
                        }
                     }
                 }
                 
                 // Runs on both paths, after the menu enabled states have been set.
                 principal.configurarRibbon();
                 
                 // Records the session start before the window is shown.
                 Tools.guardarBitacora("Inicio de Sesión");
                 iniciarSesion(); 
            }
            
            private void iniciarSesion() {  
                String titNombre = Sistema.getInstance().getNombreEmpresa();
                
                // The window is maximized and titled before setVisible, so it first appears in its
                // final state.
                principal.setExtendedState(JFrame.MAXIMIZED_BOTH);
                if (isSplash) {
                    principal.setTitle(titNombre);
                } else {
                    principal.setTitle("STARCOOPE  -  " + titNombre);
                }
                principal.setVisible(true);
            }
            
            // Each upgrade uses its own EntityManager, rolled back if still active and closed in
            // finally. A failure is shown and logged but does not stop startup. Because MySQL
            // commits DDL implicitly, statements that ran before a failure stay applied, which is
            // why most steps first check whether their change already exists.
            private void updateAsgClientes() {
                // Each step uses a fresh EntityManager from the shared one's factory, so its
                // transaction and persistence context stay apart from the application's shared
                // EntityManager.
                EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
                try {
                    em.getTransaction().begin();
                    // Runs every time this step runs, with no existence check. Repeating it just
                    // sets the same column definition again.
                    Query qr = em.createNativeQuery("ALTER TABLE `asignacionclientes` CHANGE `idcliente` `idcliente` INT(11) NULL");
                    qr.executeUpdate();
                
                    // SHOW KEYS returns one row per column of each matching index. An empty result
                    // means no index of that name exists, so both the index and the foreign key
                    // are added. Any row skips both.
                    qr = em.createNativeQuery("SHOW KEYS FROM asignacionclientes WHERE KEY_NAME = 'FK_asignacionclientes_idpersona'");
                    List<Object[]> resultlist = qr.getResultList();
                    if (resultlist.isEmpty()) {
                        // The index is created first under the same name, so the foreign key added
                        // next uses it.
                        qr = em.createNativeQuery("ALTER TABLE `asignacionclientes` ADD INDEX `FK_asignacionclientes_idpersona` (`idpersona`) COMMENT ''");
                        qr.executeUpdate();
                        // The reference names the schema nsr_starcoope explicitly, so this
                        // statement needs the database to carry that name.
                        qr = em.createNativeQuery("ALTER TABLE `asignacionclientes` ADD CONSTRAINT `FK_asignacionclientes_idpersona` FOREIGN KEY (`idpersona`) REFERENCES `nsr_starcoope`.`personas` (`idpersona`) ON DELETE RESTRICT ON UPDATE RESTRICT");
                        qr.executeUpdate();
                    }
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, "Error al actualizar AsignacionClientes.", "Aviso", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(StarCoope.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DBM.cerrar(em);
                }
            }
            
            private void updateAsgDatos() {
                EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
                try {
                    em.getTransaction().begin();
                    // Both columns are made nullable, and valor is set to VARCHAR(100), before the
                    // index check.
                    Query qr = em.createNativeQuery("ALTER TABLE `asignaciondatos` CHANGE `iddato` `iddato` INT(11) NULL");
                    qr.executeUpdate();
                    qr = em.createNativeQuery("ALTER TABLE `asignaciondatos` CHANGE `valor` `valor` VARCHAR(100) NULL");
                    qr.executeUpdate();
                    qr = em.createNativeQuery("SHOW KEYS FROM asignaciondatos WHERE KEY_NAME = 'FK_asignaciondatos_idlista'");
                    List<Object[]> resultlist = qr.getResultList();
                    if (resultlist.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE `asignaciondatos` ADD INDEX `FK_asignaciondatos_idlista` (`idlista`) COMMENT ''");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("ALTER TABLE `asignaciondatos` ADD CONSTRAINT `FK_asignaciondatos_idlista` FOREIGN KEY (`idlista`) REFERENCES `nsr_starcoope`.`listadatos` (`idlista`) ON DELETE RESTRICT ON UPDATE RESTRICT");
                        qr.executeUpdate();
                    }
                    
                    // A second table is handled in the same step. A failure here shows the
                    // AsignacionDatos message even though the first part already ran.
                    qr = em.createNativeQuery("ALTER TABLE `relacionclientes` CHANGE `identidad` `identidad` INT(11) NULL");
                    qr.executeUpdate();
                    qr = em.createNativeQuery("SHOW KEYS FROM relacionclientes WHERE KEY_NAME = 'FK_relacionclientes_idpersona'");
                    resultlist = qr.getResultList();
                    if (resultlist.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE `relacionclientes` ADD INDEX `FK_relacionclientes_idpersona` (`idpersona`) COMMENT ''");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("ALTER TABLE `relacionclientes` ADD CONSTRAINT `FK_relacionclientes_idpersona` FOREIGN KEY (`idpersona`) REFERENCES `nsr_starcoope`.`personas` (`idpersona`) ON DELETE RESTRICT ON UPDATE RESTRICT");
                        qr.executeUpdate();
                    }

                    em.getTransaction().commit();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, "Error al actualizar AsignacionDatos.", "Aviso", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(StarCoope.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DBM.cerrar(em);
                }
            }

            private void updateAsgCajas() {
                EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
                try {
                    em.getTransaction().begin();
                    // A single unconditional column change. Repeating it sets the same definition.
                    Query qr = em.createNativeQuery("ALTER TABLE `asignacioncajas` CHANGE `idcaja` `idcaja` INT(11) NULL");
                    qr.executeUpdate();
                    
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, "Error al actualizar AsignacionCajas.", "Aviso", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(StarCoope.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DBM.cerrar(em);
                }
            }
            
            private void updateClientesPaises() {
                EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
                try {
                    em.getTransaction().begin();
                    // SHOW COLUMNS with a WHERE filter returns no rows when the column is absent,
                    // so each drop runs only when needed. A rerun after a partial failure
                    // continues with whatever columns remain.
                    Query qr = em.createNativeQuery("SHOW COLUMNS FROM clientes WHERE FIELD = 'idpaisent'");
                    List<Object[]> result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE clientes DROP column idpaisent");
                        qr.executeUpdate();
                    }
                    
                    qr = em.createNativeQuery("SHOW COLUMNS FROM clientes WHERE FIELD = 'idpaisnac'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE clientes DROP column idpaisnac");
                        qr.executeUpdate();
                    }
                    
                    qr = em.createNativeQuery("SHOW COLUMNS FROM clientes WHERE FIELD = 'idpaisdoc'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE clientes DROP column idpaisdoc");
                        qr.executeUpdate();
                    }
                    
                    qr = em.createNativeQuery("SHOW COLUMNS FROM clientes WHERE FIELD = 'idpaisres'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE clientes DROP column idpaisres");
                        qr.executeUpdate();
                    }
                    
                    qr = em.createNativeQuery("SHOW COLUMNS FROM clientes WHERE FIELD = 'nacionalidad'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE clientes DROP column nacionalidad");
                        qr.executeUpdate();
                    }
                    
                    qr = em.createNativeQuery("SHOW COLUMNS FROM personas WHERE FIELD = 'idpaisent'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        // The foreign key must be dropped before its index, and the index before
                        // the column it covers. Only the column's presence is checked.
                        qr = em.createNativeQuery("ALTER TABLE personas DROP FOREIGN KEY FK_personas_idpaisent");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("ALTER TABLE personas DROP INDEX FK_personas_idpaisent");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("ALTER TABLE personas DROP idpaisent");
                        qr.executeUpdate();
                    }
                    
                    qr = em.createNativeQuery("SHOW COLUMNS FROM personas WHERE FIELD = 'nacionalidad'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE personas DROP column nacionalidad");
                        qr.executeUpdate();
                    }
                    
                    qr = em.createNativeQuery("SHOW COLUMNS FROM personas WHERE FIELD = 'propositorc'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("ALTER TABLE personas DROP column propositorc");
                        qr.executeUpdate();
                    }
                    
                    // The paises table is dropped last, after the personas foreign key above has
                    // been removed.
                    qr = em.createNativeQuery("SHOW TABLES LIKE 'paises'");
                    result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("DROP TABLE paises");
                        qr.executeUpdate();
                    }
                
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, "Error al actualizar ClientesPaises.", "Aviso", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(StarCoope.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DBM.cerrar(em);
                }
            }
            
            private void updateAsgEconomica() {
                EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
                try {
                    em.getTransaction().begin();
                    // The whole step is gated only on the tipo column existing. Without it,
                    // nothing changes.
                    Query qr = em.createNativeQuery("SHOW COLUMNS FROM asignacioneconomica WHERE FIELD = 'tipo'");
                    List<Object[]> result = qr.getResultList();
                    if (!result.isEmpty()) {
                        // Order matters. Rows that have economic information become tipo 2 first,
                        // then the remaining tipo 0 rows become 1. Only tipo 1 rows then get their
                        // estado reset and recomputed, so tipo 2 rows keep their estado.
                        qr = em.createNativeQuery("UPDATE asignacioneconomica SET tipo = 2 WHERE idasignacion IN (SELECT idasignacion FROM informacioneconomica)");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("UPDATE asignacioneconomica SET tipo = 1 WHERE tipo = 0");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("UPDATE asignacioneconomica SET estado = 0 WHERE tipo = 1");
                        qr.executeUpdate();
                        // Marks only the highest idasignacion of tipo 1 per client as estado 1.
                        // Example: a client with tipo 1 rows 10 and 12 ends with row 10 at estado
                        // 0 and row 12 at estado 1. The extra derived table is needed because
                        // MySQL rejects an UPDATE whose subquery reads the same table directly.
                        qr = em.createNativeQuery("UPDATE asignacioneconomica SET estado = 1 WHERE idasignacion IN (SELECT idmax FROM (SELECT idcliente, MAX(idasignacion) idmax FROM asignacioneconomica WHERE tipo = 1 GROUP BY idcliente) AS tbl)");
                        qr.executeUpdate();
                    }
                    
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, "Error al actualizar AsgEconomica.", "Aviso", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(StarCoope.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DBM.cerrar(em);
                }
            }
                        
            private void updateFirmas() {
                EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
                try {
                    em.getTransaction().begin();
                    // Everything is gated on firmas existing. After the rename below it no longer
                    // does, so a rerun does nothing.
                    Query qr = em.createNativeQuery("SHOW TABLES LIKE 'firmas'");
                    List<Object[]> result = qr.getResultList();
                    if (!result.isEmpty()) {
                        qr = em.createNativeQuery("SHOW KEYS FROM firmas WHERE KEY_NAME = 'FK_firmas_idcliente'");
                        result = qr.getResultList();
                        if (!result.isEmpty()) {
                            // The old constraint and its index are removed before the rename, so
                            // that they can be recreated below under imagenes names.
                            qr = em.createNativeQuery("ALTER TABLE firmas DROP FOREIGN KEY FK_firmas_idcliente");
                            qr.executeUpdate();
                            qr = em.createNativeQuery("ALTER TABLE firmas DROP INDEX FK_firmas_idcliente");
                            qr.executeUpdate();
                        }

                        // Any existing imagenes table and its rows are discarded so the rename
                        // cannot collide.
                        qr = em.createNativeQuery("DROP TABLE IF EXISTS imagenes");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("RENAME TABLE firmas TO imagenes");
                        qr.executeUpdate();
                        // Renames the key column while keeping it an auto-increment INT NOT NULL.
                        qr = em.createNativeQuery("ALTER TABLE `imagenes` CHANGE `idfirma` `idimagen` INT(11) NOT NULL AUTO_INCREMENT");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("ALTER TABLE imagenes ADD INDEX `FK_imagenes_idcliente` (`idcliente`) COMMENT ''");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("ALTER TABLE imagenes ADD CONSTRAINT `FK_imagenes_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`) ON DELETE RESTRICT ON UPDATE RESTRICT");
                        qr.executeUpdate();

                        // Existing rows get MySQL's implicit default for a NOT NULL INT, and the
                        // next statement then sets every row to tipo 2.
                        qr = em.createNativeQuery("ALTER TABLE imagenes ADD COLUMN tipo INT NOT NULL");
                        qr.executeUpdate();
                        qr = em.createNativeQuery("UPDATE imagenes SET tipo = 2");
                        qr.executeUpdate();
                    }
                    // The commit is reached only if every statement above succeeded. Otherwise the
                    // catch shows the step's message and startup goes on to the next step.
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, "Error al actualizar Firmas.", "Aviso", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(StarCoope.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DBM.cerrar(em);
                }
            }
               
        });   
    }
}
