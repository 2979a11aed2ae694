/*
 * Saves and undoes account extensions (ampliaciones). An extension is a new Cuentas row that takes
 * over from a previous account with the same number. saveData writes the extension's definition,
 * request and account in one transaction and disables the previous account. For savings requests
 * it also records a transfer of the defined amount from the old account to the new one, then
 * advances the document counter. deleteData reverses this only when the extension has no
 * movements: it re-enables the account with the highest id for that number and drops that
 * account's latest movement. Each method opens its own EntityManager and reports success as a
 * boolean.
 */
package valsalin.ctr;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import valsalin.com.DBM;
import valsalin.ent.Cuentas;
import valsalin.ent.DefinicionCuenta;
import valsalin.ent.DetalleMovCuenta;
import valsalin.ent.Documentos;
import valsalin.ent.MovCuenta;
import valsalin.ent.Solicitudes;
import valsalin.enu.TipoAmortizacion;
import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoCuenta;
import valsalin.enu.TipoEstado;
import valsalin.utl.Tools;

/**
 * Holds only the factory and the account type given at construction. No EntityManager is kept
 * between calls, so each operation runs in its own persistence context.
 */
public class AmpliacionesJPAC implements Serializable {

    public AmpliacionesJPAC(EntityManagerFactory emf, TipoCuenta tipo) {
        this.emf = emf;
        this.tipo = tipo;
    }
    private EntityManagerFactory emf = null;
    private TipoCuenta tipo;

    /**
     * Returns a new EntityManager on each call; the caller owns it and hands it to DBM.cerrar in
     * its finally block.
     */
    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    /**
     * Returns true only after the commit succeeds; any exception is logged at SEVERE and yields
     * false with nothing committed. The definition is saved first so the request can point to it,
     * and the request before the account that references it. A null cuenta skips both the
     * disabling and the transfer movements.
     */
    public boolean saveData(Cuentas ampliacion, DefinicionCuenta definicion, Cuentas cuenta) {
        EntityManager em = null;
        boolean result = false;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // A null id marks a new row. Otherwise merge is used, and its managed copy replaces
            // the local reference so the request links to the managed definition.
            if (definicion.getIddefinicion() == null) {
                em.persist(definicion);
            } else {
                definicion = em.merge(definicion);
            }
            ampliacion.getSolicitud().setDefinicion(definicion);
            if (ampliacion.getSolicitud().getIdsolicitud() == null) {
                em.persist(ampliacion.getSolicitud());
            } else {
                em.merge(ampliacion.getSolicitud());
            }
            if (ampliacion.getIdcuenta() == null) {
                em.persist(ampliacion);
            } else {
                em.merge(ampliacion);
            }
            if(cuenta != null){
                //Cerrar cuenta anterior
                cuenta.setEstado(TipoEstado.DESHABILITADO);
                em.merge(cuenta);
                //Registrar Movimiento
                if(ampliacion.getSolicitud().getTipo() == TipoCuenta.AHORRO && ampliacion.getIdcuenta() == null){
                    MovCuenta movcuenta = new MovCuenta();
                    movcuenta.setCuenta(cuenta);
                    movcuenta.setFecha(ampliacion.getFechaIng());
                    // The FEIC economic assignment is looked up per client: the old account's
                    // client here, and the extension's client for the second movement.
                    movcuenta.setAsignacion(Tools.getAsignacion(cuenta.getSolicitud().getCliente(), TipoAsignacionEco.FEIC));
                    em.persist(movcuenta);
                    DetalleMovCuenta detalle = new DetalleMovCuenta();
                    detalle.setMovCuenta(movcuenta);
                    detalle.setIngreso(0.0);
                    detalle.setEgreso(ampliacion.getSolicitud().getDefinicion().getMonto());
                    detalle.setTipo(TipoAmortizacion.CAPITAL);
                    detalle.setCuota((short) 1);
                    em.persist(detalle);
                    movcuenta = new MovCuenta();
                    movcuenta.setCuenta(ampliacion);
                    movcuenta.setFecha(ampliacion.getFechaIng());
                    movcuenta.setAsignacion(Tools.getAsignacion(ampliacion.getSolicitud().getCliente(), TipoAsignacionEco.FEIC));
                    em.persist(movcuenta);
                    detalle = new DetalleMovCuenta();
                    detalle.setMovCuenta(movcuenta);
                    detalle.setIngreso(ampliacion.getSolicitud().getDefinicion().getMonto());
                    detalle.setEgreso(0.0);
                    detalle.setTipo(TipoAmortizacion.CAPITAL);
                    detalle.setCuota((short) 1);
                    em.persist(detalle);
                }
            }
            // A correlativo of 0 or less leaves the document untouched. Otherwise it becomes the
            // request number plus one, e.g. numero 41 sets correlativo 42.
            Documentos documento = ampliacion.getSolicitud().getDocumento();
            if (documento.getCorrelativo() > 0) {
                documento.setCorrelativo(ampliacion.getSolicitud().getNumero().longValue() + 1L);
                em.merge(documento);
            }
            em.getTransaction().commit();
            result = true;
        } catch (Exception ex) {
            Logger.getLogger(AmpliacionesJPAC.class.getName()).log(Level.SEVERE, null, ex);
            return result;
        } finally {
            if (em != null) {
                DBM.cerrar(em);
            }
        }
        return result;
    }  
    
    /**
     * Returns true only when the extension had no movements and the commit succeeded. With one or
     * more movements it returns false without committing; exceptions are logged and also yield
     * false.
     */
    public boolean deleteData(Cuentas ampliacion) {
        EntityManager em = null;
        boolean result = false;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Query qr = em.createQuery("SELECT COUNT(m.idoperacion) FROM MovCuenta m WHERE m.idcuenta = :cuenta");
            qr.setParameter("cuenta", ampliacion);            
            Long count = (Long) qr.getSingleResult();
            if(count == 0){
                // Details are removed before their movements, and movements before the account, so
                // no row is deleted while another still points to it.
                qr = em.createQuery("SELECT d.iddetalle FROM DetalleMovCuenta d WHERE d.idmovcuenta.idcuenta = :cuenta");
                qr.setParameter("cuenta", ampliacion);
                List<Integer> resultlist = qr.getResultList();
                for (Integer id : resultlist) {
                    DetalleMovCuenta detalledel = em.getReference(DetalleMovCuenta.class, id);
                    em.remove(detalledel);
                }
                qr = em.createQuery("SELECT m.idmovcuenta FROM MovCuenta m WHERE m.idcuenta = :cuenta");
                qr.setParameter("cuenta", ampliacion);
                resultlist = qr.getResultList();
                for (Integer id : resultlist) {
                    MovCuenta movcuentadel = em.getReference(MovCuenta.class, id);
                    em.remove(movcuentadel);
                }
                // Definition, request and account are removed by id through references, without
                // attaching the passed object to this context.
                DefinicionCuenta definiciondel = em.getReference(DefinicionCuenta.class, ampliacion.getSolicitud().getDefinicion().getIddefinicion());
                em.remove(definiciondel);
                Solicitudes solicituddel = em.getReference(Solicitudes.class, ampliacion.getSolicitud().getIdsolicitud());
                em.remove(solicituddel);
                Cuentas cuentadel = em.getReference(Cuentas.class, ampliacion.getIdcuenta());
                em.remove(cuentadel);
                // Picks the highest idcuenta among accounts sharing the extension's number and
                // sets it back to HABILITADO, the opposite of the DESHABILITADO set in saveData.
                qr = em.createQuery("SELECT MAX(c.idcuenta) FROM Cuentas c WHERE c.numero = :numero");
                qr.setParameter("numero", ampliacion.getNumero());
                resultlist = qr.getResultList();
                if(!resultlist.isEmpty()){
                    Cuentas cuenta = em.getReference(Cuentas.class, resultlist.get(0));
                    cuenta.setEstado(TipoEstado.HABILITADO);
                    em.merge(cuenta);
                    if(cuenta.getSolicitud().getTipo() == TipoCuenta.AHORRO){
                        // The movement chosen is the one with the latest fecha on that account;
                        // among several on that date, the one with the highest id wins. Its
                        // details are removed first, then the movement itself.
                        qr = em.createQuery("SELECT MAX(m.idmovcuenta) "
                                + "FROM MovCuenta m WHERE m.fecha IN (SELECT MAX(m2.fecha) FROM MovCuenta m2 "
                                + "WHERE m2.idcuenta = :cuenta) AND m.idcuenta = :cuenta");
                        qr.setParameter("cuenta", cuenta);
                        resultlist = qr.getResultList();
                        if(!resultlist.isEmpty()){
                            MovCuenta movcuentadel = em.getReference(MovCuenta.class, resultlist.get(0));
                            qr = em.createQuery("SELECT d.iddetalle FROM DetalleMovCuenta d WHERE d.idmovcuenta = :movcuenta");
                            qr.setParameter("movcuenta", movcuentadel);
                            resultlist = qr.getResultList();
                            for (Integer id : resultlist) {
                                DetalleMovCuenta detalledel = em.getReference(DetalleMovCuenta.class, id);
                                em.remove(detalledel);
                            }
                            em.remove(movcuentadel);
                        }
                    }                    
                }
                em.getTransaction().commit();
                result = true;
            }            
        } catch (Exception ex) {
            Logger.getLogger(AmpliacionesJPAC.class.getName()).log(Level.SEVERE, null, ex);
            return result;
        } finally {
            if (em != null) {
                DBM.cerrar(em);
            }
        }
        return result;
    }
    
}
