package valsalin;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.persistence.EntityManager;

import org.junit.Test;

import valsalin.com.DBM;
import valsalin.ent.Localidades;
import valsalin.spm.PropiedadesSpanModel;

/** Propiedades de la empresa (J6): editadas en PropiedadesSpanModel y guardadas por Sistema. */
public class PropiedadesTest {

    @Test
    public void guardaLasPropiedades() {
        Sistema s = Sistema.getInstance();
        Object[] antes = {s.getNombreEmpresa(), s.getDecimalesCalculo(), s.getInteres2Descrip(), s.getInteres3Descrip(),
            s.getRedondeoCuotas(), s.getMontoIVE03(), s.getLocalidadEmpresa()};
        Localidades mixco = DBM.getEntityManager().createQuery("SELECT l FROM Localidades l WHERE l.codigo = '0108'",
                Localidades.class).getSingleResult();
        try {
            PropiedadesSpanModel modelo = new PropiedadesSpanModel();
            modelo.setValueAt(" Cooperativa de Prueba ", 0, 1);
            modelo.setValueAt("4", 1, 1);
            modelo.setValueAt("Mora", 2, 1);
            modelo.setValueAt("Seguro", 3, 1);
            modelo.setValueAt("0.5", 1, 3);
            modelo.setValueAt("15000", 2, 3);
            modelo.setValueAt(mixco, 3, 3);
            modelo.Save();
            assertEquals("Mixco", modelo.getValueAt(3, 3));
            assertEquals("[Cooperativa de Prueba, 4, Mora, Seguro, 0.5, 15000.0, 0108]", leer());
            // Un monto IVE vacío (el editor da null) lo borra.
            modelo.setValueAt(null, 2, 3);
            modelo.Save();
            assertEquals("[Cooperativa de Prueba, 4, Mora, Seguro, 0.5, null, 0108]", leer());
        } finally {
            s.setNombreEmpresa((String) antes[0]);
            s.setDecimalesCalculo((Integer) antes[1]);
            s.setInteres2Descrip((String) antes[2]);
            s.setInteres3Descrip((String) antes[3]);
            s.setRedondeoCuotas((Double) antes[4]);
            s.setMontoIVE03((Double) antes[5]);
            s.setLocalidadEmpresa((Localidades) antes[6]);
            s.saveData();
        }
    }

    /** La fila de propiedades leída de la base de datos. */
    private static String leer() {
        EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
        Object[] fila = (Object[]) em.createNativeQuery("SELECT p.empresa, p.decimalesc, p.interes2descrip, p.interes3descrip, "
                + "p.redondeoc, p.montoive03, l.codigo FROM propiedades p LEFT JOIN localidades l ON p.idlocalidad = l.idlocalidad "
                + "ORDER BY p.idpropiedad LIMIT 1").getSingleResult();
        em.close();
        return Arrays.toString(fila);
    }
}
