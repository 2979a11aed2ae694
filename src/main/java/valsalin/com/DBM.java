package valsalin.com;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import valsalin.Sesion;

/**
 * Database access: a factory of the "StarCoopePU" unit with the connection from Sesion's settings,
 * and one EntityManager shared by the screens.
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

    /**
     * The shared EntityManager; it is created on the first call.
     */
    public static synchronized EntityManager getEntityManager() {
        if (entityManager == null) {
            entityManager = getFactory().createEntityManager();
        }
        return entityManager;
    }

    /**
     * The same shared EntityManager, for the table models.
     */
    public static EntityManager getDataBaseManager() {
        return getEntityManager();
    }

    public static <T> JpaController<T> getJpaController(Class<T> entityClass) {
        return new JpaController<>(entityClass, getFactory());
    }

    /**
     * Closes the EntityManager, rolling back first what it left uncommitted.
     */
    public static void cerrar(EntityManager em) {
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        em.close();
    }
}
