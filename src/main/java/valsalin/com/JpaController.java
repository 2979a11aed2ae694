package valsalin.com;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Alta, edición y borrado de una entidad, cada operación con su propio EntityManager y
 * transacción.
 */
public class JpaController<T> {

    private final Class<T> entityClass;
    private final EntityManagerFactory factory;

    JpaController(Class<T> entityClass, EntityManagerFactory factory) {
        this.entityClass = entityClass;
        this.factory = factory;
    }

    /** Persiste la entidad; al terminar, su id generado queda asignado en el mismo objeto. */
    public void create(T entity) {
        EntityManager em = factory.createEntityManager();
        try {
            em.getTransaction().begin();
            em.persist(entity);
            em.getTransaction().commit();
        } finally {
            cerrar(em);
        }
    }

    public void edit(T entity) {
        EntityManager em = factory.createEntityManager();
        try {
            em.getTransaction().begin();
            em.merge(entity);
            em.getTransaction().commit();
        } finally {
            cerrar(em);
        }
    }

    /** Borra la fila con ese id. */
    public void destroy(Object id) {
        EntityManager em = factory.createEntityManager();
        try {
            em.getTransaction().begin();
            em.remove(em.find(entityClass, id));
            em.getTransaction().commit();
        } finally {
            cerrar(em);
        }
    }

    private void cerrar(EntityManager em) {
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        em.close();
    }
}
