/*
 * Checks account extensions end to end: the screen creates them, AmpliacionesJPAC deletes them,
 * and raw SQL through Pruebas.sql verifies the rows. Each test first sets cuenta, either as a
 * savings account through ahorro or as a credit, and then extends it with ampliar. Some tests then
 * delete the new account with eliminar and check that the old account comes back. borrar runs
 * after each test and removes everything created under the code "AMPT".
 */
package valsalin;

import static org.junit.Assert.*;
import static valsalin.Pruebas.sql;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

import valsalin.com.DBM;
import valsalin.ctr.AmpliacionesJPAC;
import valsalin.ent.*;
import valsalin.enu.*;
import valsalin.frm.AmpliacionesForm;
import valsalin.frm.PagosForm;

/**
 * Extension of an account from the screen, and its delete: a savings account with a balance, and a
 * credit with a payment.
 */
public class AmpliacionesTest {

    /**
     * The account being extended; ampliar reads it, so each test sets it first.
     */
    private Cuentas cuenta;

    /**
     * A savings account of 300.00 with yesterday's deposit of 300.00.
     */
    private void ahorro() {
        DefinicionAhorro definicion = new DefinicionAhorro();
        definicion.setMonto(300.0);
        cuenta = Pruebas.cuenta("AMPT", TipoCuenta.AHORRO, definicion, new Date());
        MovCuenta mov = new MovCuenta();
        mov.setCuenta(cuenta);
        // The deposit is dated one day (86,400,000 ms) before the current time.
        mov.setFecha(new Date(System.currentTimeMillis() - 86400000L));
        DetalleMovCuenta detalle = new DetalleMovCuenta();
        detalle.setMovCuenta(mov);
        detalle.setTipo(TipoAmortizacion.CAPITAL);
        detalle.setCuota((short) 1);
        detalle.setIngreso(300.0);
        detalle.setEgreso(0.0);
        mov.setDetalleMovCuentaList(Collections.singletonList(detalle));
        DBM.getJpaController(MovCuenta.class).create(mov);
    }

    @After
    public void borrar() throws Exception {
        // Runs after every test, failed ones too, so no "AMPT" rows are left for the next test.
        Pruebas.borrar("AMPT");
    }

    /**
     * Extends the loaded account to that amount from the screen; gives the new account.
     */
    private Cuentas ampliar(double monto) throws Exception {
        AmpliacionesForm form = new AmpliacionesForm();
        form.cargarDatos(cuenta);
        assertTrue(form.ampliar(monto));
        // The extension keeps the old account number, and the row with the highest idcuenta for
        // that number is taken as the new account.
        int id = (int) sql("SELECT MAX(idcuenta) FROM cuentas WHERE numero = ?", cuenta.getNumero());
        return DBM.getEntityManager().find(Cuentas.class, id);
    }

    private static boolean eliminar(Cuentas ampliacion) {
        // The controller is built for the request type of the account, and deleteData's boolean
        // result is returned for the tests to assert.
        return new AmpliacionesJPAC(DBM.getEntityManager().getEntityManagerFactory(), ampliacion.getSolicitud().getTipo())
                .deleteData(ampliacion);
    }

    @Test
    public void guardarCierraLaCuentaYMueveElMonto() throws Exception {
        ahorro();
        double correlativo = sql("SELECT correlativo FROM documentos WHERE iddocumento = 1");
        Cuentas nueva = ampliar(500);
        // Saving the extension leaves the old account with state 0.
        assertEquals(0, sql("SELECT estado FROM cuentas WHERE idcuenta = ?", cuenta.getIdcuenta()), 0);
        String saldo = "SELECT SUM(d.ingreso - d.egreso) FROM detallemovcuenta d JOIN movcuenta m ON m.idmovcuenta = d.idmovcuenta WHERE m.idcuenta = ?";
        // The old account nets 300 - 500 = -200: its 300 deposit less the whole new amount of 500
        // moved out.
        assertEquals(300 - 500, sql(saldo, cuenta.getIdcuenta()), 0);
        assertEquals(500, sql(saldo, nueva.getIdcuenta()), 0);
        // Each extension raises the correlativo of document 1 by one.
        assertEquals(correlativo + 1, sql("SELECT correlativo FROM documentos WHERE iddocumento = 1"), 0);
    }

    @Test
    public void eliminarRestauraLaCuentaAnterior() throws Exception {
        ahorro();
        assertTrue(eliminar(ampliar(500)));
        // After the delete, the old account has state 1 again, it is the only account with its
        // number, and only its original movement remains.
        assertEquals(1, sql("SELECT estado FROM cuentas WHERE idcuenta = ?", cuenta.getIdcuenta()), 0);
        assertEquals(1, sql("SELECT COUNT(*) FROM cuentas WHERE numero = ?", cuenta.getNumero()), 0);
        assertEquals(1, sql("SELECT COUNT(*) FROM movcuenta WHERE idcuenta = ?", cuenta.getIdcuenta()), 0);
    }

    @Test
    public void eliminarRechazaMovimientosConOperacion() throws Exception {
        ahorro();
        Cuentas nueva = ampliar(500);
        // Once the new account's movements carry an operation, deleteData refuses, and both
        // accounts stay.
        sql("UPDATE movcuenta SET idoperacion = 1 WHERE idcuenta = ?", nueva.getIdcuenta());
        assertFalse(eliminar(nueva));
        assertEquals(2, sql("SELECT COUNT(*) FROM cuentas WHERE numero = ?", cuenta.getNumero()), 0);
    }

    @Test
    public void eliminarUnCreditoPagadoBorraSusCobros() throws Exception {
        // A credit built from PagosTest's helpers, extended to 6000 and then paid once on the
        // screen.
        cuenta = Pruebas.cuenta("AMPT", TipoCuenta.CREDITO, PagosTest.definicion(1, 1), PagosTest.fecha(2025, Calendar.JANUARY, 15));
        Cuentas nueva = ampliar(6000);
        PagosForm pagos = new PagosForm();
        pagos.cargarDatos(nueva);
        // The payment is dated one month after the new account's entry date.
        Calendar primera = Calendar.getInstance();
        primera.setTime(nueva.getFechaIng());
        primera.add(Calendar.MONTH, 1);
        pagos.calcular(TipoCobro.NORMAL, primera.getTime(), 600.0);
        pagos.registrar();
        // The registered payment leaves exactly one cobro tied to the new account's movements.
        assertEquals(1, sql("SELECT COUNT(*) FROM cobros b JOIN movcuenta m USING (idmovcuenta) WHERE m.idcuenta = ?", nueva.getIdcuenta()), 0);
        assertTrue(eliminar(nueva));
        // Deleting a paid extension removes the new account and its cobros and re-enables the old
        // one.
        assertEquals(0, sql("SELECT COUNT(*) FROM cuentas WHERE idcuenta = ?", nueva.getIdcuenta()), 0);
        assertEquals(1, sql("SELECT estado FROM cuentas WHERE idcuenta = ?", cuenta.getIdcuenta()), 0);
    }
}
