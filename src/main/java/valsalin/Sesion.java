/*
 * A lazily created singleton holds the connection and skin settings together with the logged-in
 * user and terminal. The settings live in a Configuracion that wraps one Properties object and
 * reads each key on demand, falling back to a built-in default. setConfiguracion swaps in a new
 * Configuracion built from the properties file. DBM reads these settings once, when it first
 * builds its factory, so setConfiguracion has to run before the first database call for the file's
 * values to be used.
 */
package valsalin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.pushingpixels.substance.api.SubstanceSkin;

import valsalin.ent.Terminales;
import valsalin.ent.Usuarios;

/**
 * Session data: the connection and skin settings (file starcoope.properties in ROOT_PATH), the user
 * who logged in and the registered terminal.
 */
public class Sesion {

    /**
     * The system property starcoope.root overrides the default folder. File names are appended
     * directly to this path, so it must end with a separator: a root of "/data" would look for
     * "/datastarcoope.properties".
     */
    public static String ROOT_PATH = System.getProperty("starcoope.root",
            System.getProperty("user.home") + "/StarCoope/");
    /**
     * This is computed once, during class initialization, from ROOT_PATH's value at that moment.
     * Assigning ROOT_PATH later does not change it.
     */
    public static String TEMPLATES_PATH = ROOT_PATH + "templates/";

    private static Sesion instance;
    /**
     * The Properties start empty, so until setConfiguracion runs every getter returns its default,
     * for example host "localhost" and port "3306".
     */
    private Configuracion configuracion = new Configuracion(new Properties());
    private Usuarios usuario;
    private Terminales terminal;

    private Sesion() {
    }

    /**
     * The method is synchronized so that a background thread and the UI thread asking at the same
     * time still share a single instance.
     */
    public static synchronized Sesion getInstance() {
        if (instance == null) {
            instance = new Sesion();
        }
        return instance;
    }

    /**
     * Reads ROOT_PATH/starcoope.properties (host, port, user, password, skin); without the file the
     * defaults stay.
     */
    public void setConfiguracion() {
        Properties prop = new Properties();
        // A missing or unreadable file is ignored here, and the getters then fall back to their
        // defaults.
        try (InputStream in = new FileInputStream(ROOT_PATH + "starcoope.properties")) {
            prop.load(in);
        } catch (IOException ex) {
        }
        // The old Configuracion is replaced rather than updated, so code that kept a reference to
        // it goes on seeing the old values.
        configuracion = new Configuracion(prop);
    }

    public Configuracion getConfiguracion() {
        return configuracion;
    }

    public Usuarios getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuarios usuario) {
        this.usuario = usuario;
    }

    public Terminales getTerminal() {
        return terminal;
    }

    public void setTerminal(Terminales terminal) {
        this.terminal = terminal;
    }

    public static class Configuracion {

        private final Properties prop;

        Configuracion(Properties prop) {
            this.prop = prop;
        }

        public String getHost() {
            return prop.getProperty("host", "localhost").trim();
        }

        public String getPort() {
            return prop.getProperty("port", "3306").trim();
        }

        public String getUser() {
            return prop.getProperty("user", "starcoope").trim();
        }

        /**
         * Unlike the other settings, the password is not trimmed, so spaces around it in the file
         * are part of the password.
         */
        public String getPassword() {
            return prop.getProperty("password", "starcoope");
        }

        /**
         * The saved skin (the name of a SubstanceSkin class), or null when there is none or it
         * cannot be created.
         */
        public SubstanceSkin getSkin() {
            // A blank or missing entry yields null without any reflection.
            String skin = prop.getProperty("skin", "").trim();
            if (skin.isEmpty()) {
                return null;
            }
            try {
                // This needs a public no-argument constructor. A class that cannot be found,
                // cannot be instantiated, or is not a SubstanceSkin is logged and gives null.
                return (SubstanceSkin) Class.forName(skin).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException ex) {
                Logger.getLogger(Sesion.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
    }
}
