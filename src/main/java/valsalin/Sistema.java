package valsalin;

import java.util.Calendar;
import java.util.Date;

import valsalin.com.DBM;
import valsalin.ent.Localidades;
import valsalin.ent.Propiedades;

/**
 * The company properties (the single Propiedades row) and the database version. On loading it
 * compares the recorded version with the program's: a newer one leaves isVersion() false; an older
 * one is kept in getOldVersion() and the current version is recorded.
 */
public class Sistema {

    public static final int VERSION = 2512141;

    private static Sistema instance;
    private final Propiedades propiedades;
    private boolean version = true;
    private int oldVersion = 0;

    private Sistema() {
        propiedades = DBM.getEntityManager()
                .createQuery("SELECT p FROM Propiedades p ORDER BY p.idpropiedad", Propiedades.class).getResultList().get(0);
        int registrada = propiedades.getVersion();
        if (registrada > VERSION) {
            version = false;
        } else if (registrada < VERSION) {
            oldVersion = registrada;
            propiedades.setVersion(VERSION);
            saveData();
        }
    }

    public static synchronized Sistema getInstance() {
        if (instance == null) {
            instance = new Sistema();
        }
        return instance;
    }

    /**
     * false when the database records a version newer than the program's.
     */
    public boolean isVersion() {
        return version;
    }

    /**
     * The version recorded before, when it was older than the program's; 0 otherwise.
     */
    public int getOldVersion() {
        return oldVersion;
    }

    /**
     * Today's date, without the time.
     */
    public Date getDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public String getNombreEmpresa() {
        return propiedades.getNombreEmpresa();
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        propiedades.setNombreEmpresa(nombreEmpresa);
    }

    public Integer getDecimalesCalculo() {
        return propiedades.getDecimalesCalculo();
    }

    public void setDecimalesCalculo(Integer decimalesCalculo) {
        propiedades.setDecimalesCalculo(decimalesCalculo);
    }

    public String getInteres2Descrip() {
        return propiedades.getInteres2Descrip();
    }

    public void setInteres2Descrip(String descripcion) {
        propiedades.setInteres2Descrip(descripcion);
    }

    public String getInteres3Descrip() {
        return propiedades.getInteres3Descrip();
    }

    public void setInteres3Descrip(String descripcion) {
        propiedades.setInteres3Descrip(descripcion);
    }

    public Double getRedondeoCuotas() {
        return propiedades.getRedondeoCuotas();
    }

    public void setRedondeoCuotas(Double redondeoCuotas) {
        propiedades.setRedondeoCuotas(redondeoCuotas);
    }

    public Double getMontoIVE03() {
        return propiedades.getMontoIVE03();
    }

    public void setMontoIVE03(Double montoIVE03) {
        propiedades.setMontoIVE03(montoIVE03);
    }

    public Localidades getLocalidadEmpresa() {
        return propiedades.getLocalidadEmpresa();
    }

    public void setLocalidadEmpresa(Localidades localidad) {
        propiedades.setLocalidadEmpresa(localidad);
    }

    /**
     * Saves the properties to the database.
     */
    public void saveData() {
        DBM.getJpaController(Propiedades.class).edit(propiedades);
    }
}
