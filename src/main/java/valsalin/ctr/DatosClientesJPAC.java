/*
 * Saves and deletes a client together with its related data. That data covers custom data
 * assignments, one client relation, and administrative and FEIC economic assignments with their
 * income and expense rows. The caller first loads the economic data, delete lists, update flags
 * and an optional IVE log entry through the setters, and saveData then reads that state inside one
 * transaction. These fields are not reset by saveData, so values set for one save stay in effect
 * for the next until replaced. deleteData removes a client's dependent rows by bulk queries before
 * removing the client and an optional conyugue record.
 */
package valsalin.ctr;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import valsalin.Sistema;
import valsalin.com.DBM;
import valsalin.ent.AsignacionDatos;
import valsalin.ent.AsignacionEconomica;
import valsalin.ent.BitacoraIVE;
import valsalin.ent.Clientes;
import valsalin.ent.DetalleEgresos;
import valsalin.ent.DetalleIngresos;
import valsalin.ent.Imagenes;
import valsalin.ent.InformacionEconomica;
import valsalin.ent.Referencias;
import valsalin.ent.RelacionClientes;
import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoEstado;
import valsalin.ive.TipoFuentes;

public class DatosClientesJPAC implements Serializable {

    /**
     * Optional IVE log entry; saveData persists it only while a FEIC assignment is set.
     */
    private BitacoraIVE bitacora = null;
    /**
     * FEIC income and expense rows, both of type InformacionEconomica, set together through
     * setInfoEconomicaFEIC.
     */
    private List<InformacionEconomica> detIngresosList = null,
            detEgresosList = null;
    /**
     * Ids of InformacionEconomica rows to remove. They are read only when updateInfo is true and
     * the matching FEIC detail list is non-null.
     */
    private List<Integer> delIngresosList = null,
            delEgresosList = null;
    private List<DetalleEgresos> egresosList = null;
    private List<DetalleIngresos> ingresosList = null;
    /**
     * updateInEg gates the administrative detail rows and updateInfo the FEIC rows. Both start
     * false, so the detail lists are ignored until setUpdateIVE turns them on.
     */
    private boolean updateInEg, updateInfo;
    /**
     * When one of these is null, its whole block in saveData is skipped, including the closing of
     * older assignments of that type.
     */
    private AsignacionEconomica asignacionAdmi, asignacionFeic;

    public DatosClientesJPAC(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    /**
     * Runs in one transaction. Exceptions are not caught: they reach the caller after the
     * transaction is rolled back and the EntityManager is closed, and nothing is committed.
     */
    public void saveData(Clientes cliente, List<AsignacionDatos> asignacionlist, RelacionClientes relacionc) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // The code is settled before persist or merge so the saved row carries the checked
            // value. generarCodigo queries through DBM's shared EntityManager, not through this
            // transaction.
            cliente.setCodigo(generarCodigo(cliente));
            if (cliente.getIdcliente() == null) {
                em.persist(cliente);
            } else {
                // The managed copy returned by merge replaces cliente so the queries and links
                // below use it.
                cliente = em.merge(cliente);
            }
            //En caso de actualizar deja 1 registro de relación
            Query qr = em.createQuery("DELETE FROM RelacionClientes r WHERE r.idcliente = :cliente",
                    RelacionClientes.class);
            // Every existing relation row of the client is deleted first, so after the save only
            // relacionc remains; with relacionc null the client ends up with none.
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            if (relacionc != null) {
                relacionc.setCliente(cliente);
                // The relation's person is inserted when it has no id and merged otherwise; a null
                // person is left alone. A new relation gets orden 1.
                if (relacionc.getPersona() != null && relacionc.getPersona().getIdpersona() == null) {
                    em.persist(relacionc.getPersona());
                } else if (relacionc.getPersona() != null) {
                    em.merge(relacionc.getPersona());
                }
                if (relacionc.getIdrelacion() == null) {
                    relacionc.setOrden((short) 1);
                    em.persist(relacionc);
                } else {
                    em.merge(relacionc);
                }
            }
            if (asignacionlist != null) {
                for (AsignacionDatos asignacion : asignacionlist) {
                    // Each entry is classified by id and content. An existing one with no valor
                    // and no listaDatos is deleted, and a new one with a non-empty valor or a
                    // listaDatos is inserted for this client. Any other existing entry is merged,
                    // and a new entry with no content is dropped.
                    if (asignacion.getIdasignacion() != null && asignacion.getValor() == null && asignacion.getListaDatos() == null) {
                        AsignacionDatos asignaciondel = em.getReference(AsignacionDatos.class, asignacion.getIdasignacion());
                        em.remove(asignaciondel);
                    } else if (asignacion.getIdasignacion() == null && ((asignacion.getValor() != null && !asignacion.getValor().isEmpty()) || asignacion.getListaDatos() != null)) {
                        asignacion.setCliente(cliente);
                        em.persist(asignacion);
                    } else if (asignacion.getIdasignacion() != null) {
                        asignacion = em.merge(asignacion);
                    }
                }
            }
            if (asignacionAdmi != null) {
                //Cerrar asignaciones anteriores
                qr = em.createQuery("UPDATE AsignacionEconomica a "
                        + "SET a.estado = 0 WHERE a.idcliente = :cliente AND a.tipo = :tipo",
                        AsignacionEconomica.class);
                qr.setParameter("cliente", cliente);
                qr.setParameter("tipo", TipoAsignacionEco.ADMINISTRATIVA.getValue());
                qr.executeUpdate();
                //Persistir o actualizar asignación
                if (asignacionAdmi.getIdasignacion() == null) {
                    asignacionAdmi.setCliente(cliente);
                    asignacionAdmi.setEstado(TipoEstado.HABILITADO);
                    em.persist(asignacionAdmi);
                } else {
                    em.merge(asignacionAdmi);
                }
                //Guardar o actualizar Ingresos Administrativos
                if (ingresosList != null && updateInEg) {
                    for (DetalleIngresos detalle : ingresosList) {
                        if (detalle.getIddetalle() != null && detalle.getMonto() == 0) {
                            DetalleIngresos detalledel = em.getReference(DetalleIngresos.class, detalle.getIddetalle());
                            em.remove(detalledel);
                        } else if (detalle.getIddetalle() == null && detalle.getMonto() != null && detalle.getMonto() > 0) {
                            detalle.setAsignacion(asignacionAdmi);
                            em.persist(detalle);
                        } else if (detalle.getIddetalle() != null) {
                            detalle = em.merge(detalle);
                        }
                    }
                }
                //Guardar o actualizar Egresos Administrativos
                if (egresosList != null && updateInEg) {
                    // Expense rows follow the same rules as the income rows above.
                    for (DetalleEgresos detalle : egresosList) {
                        if (detalle.getIddetalle() != null && detalle.getMonto() == 0) {
                            DetalleEgresos detalledel = em.getReference(DetalleEgresos.class, detalle.getIddetalle());
                            em.remove(detalledel);
                        } else if (detalle.getIddetalle() == null && detalle.getMonto() != null && detalle.getMonto() > 0) {
                            detalle.setAsignacion(asignacionAdmi);
                            em.persist(detalle);
                        } else if (detalle.getIddetalle() != null) {
                            detalle = em.merge(detalle);
                        }
                    }
                }
            }
            if (asignacionFeic != null) {
                //Cerrar asignaciones anteriores
                qr = em.createQuery("UPDATE AsignacionEconomica a "
                        + "SET a.estado = 0 WHERE a.idcliente = :cliente AND a.tipo = :tipo",
                        AsignacionEconomica.class);
                qr.setParameter("cliente", cliente);
                qr.setParameter("tipo", TipoAsignacionEco.FEIC.getValue());
                qr.executeUpdate();
                //Persistir o actualizar asignación
                if (asignacionFeic.getIdasignacion() == null) {
                    asignacionFeic.setCliente(cliente);
                    asignacionFeic.setEstado(TipoEstado.HABILITADO);
                    em.persist(asignacionFeic);
                } else {
                    em.merge(asignacionFeic);
                }
                //Guardar o actualizar Ingresos
                if (detIngresosList != null && updateInfo) {
                    //Borrar eliminados
                    if (delIngresosList != null) {
                        for (int idinfo : delIngresosList) {
                            InformacionEconomica detalledel = em.getReference(InformacionEconomica.class, idinfo);
                            em.remove(detalledel);
                        }
                    }
                    for (InformacionEconomica detalle : detIngresosList) {
                        // A new row with ingreso above 0 is inserted with egreso forced to 0.0,
                        // and an existing row with ingreso 0 is deleted. Other existing rows are
                        // re-pointed to asignacionFeic before merge, which moves them to the
                        // current assignment when it replaces an older one.
                        if (detalle.getIdinfo() != null && detalle.getIngreso() == 0) {
                            InformacionEconomica detalledel = em.getReference(InformacionEconomica.class, detalle.getIdinfo());
                            em.remove(detalledel);
                        } else if (detalle.getIdinfo() == null && detalle.getIngreso() != null && detalle.getIngreso() > 0) {
                            detalle.setAsignacion(asignacionFeic);
                            detalle.setEgreso(0.0);
                            em.persist(detalle);
                        } else if (detalle.getIdinfo() != null) {
                            //No deberían ir registros en 0 aquí
                            detalle.setAsignacion(asignacionFeic);
                            detalle = em.merge(detalle);
                        }
                    }
                }
                //Guardar o actualizar Egresos
                if (detEgresosList != null && updateInfo) {
                    //Borrar eliminados
                    if (delEgresosList != null) {
                        for (int idinfo : delEgresosList) {
                            InformacionEconomica detalledel = em.getReference(InformacionEconomica.class, idinfo);
                            em.remove(detalledel);
                        }
                    }
                    for (InformacionEconomica detalle : detEgresosList) {
                        // Mirrors the income loop on egreso; new expense rows also get ingreso 0.0
                        // and source type NINGUNO.
                        if (detalle.getIdinfo() != null && detalle.getEgreso() == 0) {
                            InformacionEconomica detalledel = em.getReference(InformacionEconomica.class, detalle.getIdinfo());
                            em.remove(detalledel);
                        } else if (detalle.getIdinfo() == null && detalle.getEgreso() != null && detalle.getEgreso() > 0) {
                            detalle.setAsignacion(asignacionFeic);
                            detalle.setIngreso(0.0);
                            detalle.setTipoFuente(TipoFuentes.NINGUNO);
                            em.persist(detalle);
                        } else if (detalle.getIdinfo() != null) {
                            //No deberían ir registros en 0 aquí
                            detalle.setAsignacion(asignacionFeic);
                            detalle = em.merge(detalle);
                        }
                    }
                }
                //Guardar Bitácora IVE cliente
                if (bitacora != null) {
                    // The entry is tied to the FEIC assignment, dated with Sistema's date, timed
                    // with the current clock time, and given a fixed description.
                    bitacora.setAsignacion(asignacionFeic);
                    bitacora.setFecha(Sistema.getInstance().getDate());
                    bitacora.setHora(Calendar.getInstance().getTime());
                    bitacora.setDescripcion("Modificación Ingresos/Egresos Económicos");
                    em.persist(bitacora);
                }
            }
            // Pending inserts, merges and removals are flushed here. The bulk statements above
            // already ran inside this same transaction, so they roll back with it on failure.
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                DBM.cerrar(em);
            }
        }
    }

    /**
     * Bulk deletes remove the client's dependent rows before the client itself. Income and expense
     * details go before the AsignacionEconomica they reference. These deletes skip any cascade and
     * the persistence context. With cliente null, the parameter comparisons match no rows.
     * Exceptions reach the caller after a rollback.
     */
    public void deleteData(Clientes cliente, Clientes conyugue) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Query qr = em.createQuery("DELETE FROM AsignacionDatos a "
                    + "WHERE a.idcliente = :cliente", AsignacionDatos.class);
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            qr = em.createQuery("DELETE FROM Referencias r "
                    + "WHERE r.idcliente = :cliente", Referencias.class);
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            qr = em.createQuery("DELETE FROM RelacionClientes r "
                    + "WHERE r.idcliente = :cliente", RelacionClientes.class);
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            qr = em.createQuery("DELETE FROM Imagenes i "
                    + "WHERE i.idcliente = :cliente", Imagenes.class);
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            // These deletes reach the client through idasignacion, so they need the assignment
            // rows present; that is another reason they run before the AsignacionEconomica delete.
            qr = em.createQuery("DELETE FROM DetalleIngresos d "
                    + "WHERE d.idasignacion.idcliente = :cliente", DetalleIngresos.class);
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            qr = em.createQuery("DELETE FROM DetalleEgresos d "
                    + "WHERE d.idasignacion.idcliente = :cliente", DetalleEgresos.class);
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            qr = em.createQuery("DELETE FROM AsignacionEconomica a "
                    + "WHERE a.idcliente = :cliente", AsignacionEconomica.class);
            qr.setParameter("cliente", cliente);
            qr.executeUpdate();
            // The client and the conyugue record are removed by id through references; a conyugue
            // without an id is skipped. The bulk deletes above are bound only to cliente.
            if(cliente != null){
                Clientes clientedel = em.getReference(Clientes.class, cliente.getIdcliente());
                em.remove(clientedel);
            }
            if(conyugue != null && conyugue.getIdcliente() != null){
                Clientes conyuguedel = em.getReference(Clientes.class, conyugue.getIdcliente());
                em.remove(conyuguedel);
            }
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                DBM.cerrar(em);
            }
        }
    }

    public BitacoraIVE getBitacora() {
        return bitacora;
    }

    public void setBitacora(BitacoraIVE bitacora) {
        this.bitacora = bitacora;
    }

    /**
     * Replaces the administrative assignment and its detail lists for later saves; a null
     * assignment turns that block off.
     */
    public void setInfoEconomicaAdmi(AsignacionEconomica asignacion, List<DetalleIngresos> ingresoslist, List<DetalleEgresos> egresoslist) {
        this.asignacionAdmi = asignacion;
        this.ingresosList = ingresoslist;
        this.egresosList = egresoslist;
    }

    /**
     * Replaces the FEIC assignment and its income and expense rows for later saves; a null
     * assignment also stops the IVE log entry from being written.
     */
    public void setInfoEconomicaFEIC(AsignacionEconomica asignacion, List<InformacionEconomica> ingresoslist, List<InformacionEconomica> egresoslist) {
        this.asignacionFeic = asignacion;
        this.detIngresosList = ingresoslist;
        this.detEgresosList = egresoslist;
    }

    /**
     * Ids removed before the FEIC rows are saved, used only while updateInfo is true.
     */
    public void setDeleteList(List<Integer> dingresoslist, List<Integer> degresoslist) {
        this.delIngresosList = dingresoslist;
        this.delEgresosList = degresoslist;
    }

    /**
     * The first flag enables the administrative detail rows, the second the FEIC rows.
     */
    public void setUpdateIVE(boolean valueineg, boolean valueinfo) {
        this.updateInEg = valueineg;
        this.updateInfo = valueinfo;
    }

    /**
     * Returns the client's code unchanged when no other client holds it; otherwise returns one
     * more than the highest code read as a number. For a new client the id compared is 0, so every
     * stored client counts as another. For example, with codes 15 and 27 stored and a new client
     * asking for 15, the match forces the fallback and the result is 28. The shared EntityManager
     * is cleared first so cached entities don't hide database rows.
     */
    private String generarCodigo(Clientes cliente) {
        int id = 0;
        if (cliente.getIdcliente() != null) {
            id = cliente.getIdcliente();
        }
        DBM.getEntityManager().clear();
        Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c Where c.idcliente <> :idcliente AND c.codigo = :codigo");
        qr.setParameter("idcliente", id);
        qr.setParameter("codigo", cliente.getCodigo());
        String codigo;
        if (qr.getResultList().isEmpty()) {
            codigo = cliente.getCodigo();
        } else {
            DBM.getEntityManager().clear();
            // The cast makes MAX compare codes as numbers, not as text where 9 would beat 27. The
            // +1 is done in the query, and toString turns the result into the new code.
            qr = DBM.getEntityManager().createQuery("SELECT Max(cast(c.codigo as signed))+1 FROM Clientes c");
            Object num = qr.getSingleResult();
            codigo = num.toString();
        }
        return codigo;
    }
}
