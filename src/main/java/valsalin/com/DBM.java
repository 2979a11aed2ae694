package valsalin.com;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import valsalin.Sesion;

/**
 * Acceso a la base de datos: una fábrica de la unidad "StarCoopePU" con la conexión de la
 * configuración de Sesion, y un EntityManager compartido por las pantallas.
 */
public class DBM {

    public static final String BASE_DATOS = "nsr_starcoope";

    private static EntityManagerFactory factory;
    private static EntityManager entityManager;

    private DBM() {
    }

    private static synchronized EntityManagerFactory getFactory() {
        if (factory == null) {
            Sesion.Configuracion conf = Sesion.getInstance().getConfiguracion();
            Map<String, String> prop = new HashMap<>();
            prop.put("javax.persistence.jdbc.url", "jdbc:mariadb://" + conf.getHost() + ":" + conf.getPort() + "/" + BASE_DATOS);
            prop.put("javax.persistence.jdbc.user", conf.getUser());
            prop.put("javax.persistence.jdbc.password", conf.getPassword());
            factory = Persistence.createEntityManagerFactory("StarCoopePU", prop);
        }
        return factory;
    }

    /** El EntityManager compartido; se crea en la primera llamada. */
    public static synchronized EntityManager getEntityManager() {
        if (entityManager == null) {
            entityManager = getFactory().createEntityManager();
        }
        return entityManager;
    }

    /** El mismo EntityManager compartido, para los modelos de tabla. */
    public static EntityManager getDataBaseManager() {
        return getEntityManager();
    }

    public static <T> JpaController<T> getJpaController(Class<T> entityClass) {
        return new JpaController<>(entityClass, getFactory());
    }
}
