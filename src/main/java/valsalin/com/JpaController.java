package valsalin.com;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Creates, edits and deletes an entity, each operation with its own EntityManager and transaction.
 */
public class JpaController<T> {

    private final Class<T> entityClass;
    private final EntityManagerFactory factory;

    JpaController(Class<T> entityClass, EntityManagerFactory factory) {
        this.entityClass = entityClass;
        this.factory = factory;
    }

    /**
     * Persists the entity; afterwards its generated id is set on the same object.
     */
    public void create(T entity) {
        EntityManager em = factory.createEntityManager();
        try {
            em.getTransaction().begin();
            em.persist(entity);
            em.getTransaction().commit();
        } finally {
            DBM.cerrar(em);
        }
    }

    public void edit(T entity) {
        EntityManager em = factory.createEntityManager();
        try {
            em.getTransaction().begin();
            em.merge(entity);
            em.getTransaction().commit();
        } finally {
            DBM.cerrar(em);
        }
    }

    /**
     * Deletes the row with that id.
     */
    public void destroy(Object id) {
        EntityManager em = factory.createEntityManager();
        try {
            em.getTransaction().begin();
            em.remove(em.find(entityClass, id));
            em.getTransaction().commit();
        } finally {
            DBM.cerrar(em);
        }
    }
}
