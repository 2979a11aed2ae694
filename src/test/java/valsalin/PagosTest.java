/*
 * Tests the payments screen and the instalment schedule against accounts made by Pruebas.cuenta
 * with the code PAGT. definicion builds the 12,000.00 credit from stored amortization and period
 * rows, and cargar makes the FLAT monthly one and loads it in a PagosForm. Tests call
 * form.calcular with a charge type, a date and the cash, then read the accumulated balance, the
 * payment detail and the change from the PagosSpanModel. After each test, borrar removes the PAGT
 * accounts and any PAGT amortization row.
 */
package valsalin;

import static org.junit.Assert.*;
import static valsalin.Pruebas.sql;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import valsalin.bns.ListCuotas;
import valsalin.com.DBM;
import valsalin.ent.*;
import valsalin.enu.*;
import valsalin.frm.PagosForm;
import valsalin.spm.PagosSpanModel;
import valsalin.utl.Tools;

/**
 * Payment of a FLAT credit of 12,000.00 in 12 months at 12% a year (instalment 1,000 + 120) on its
 * third instalment, and the instalments of a credit paid on the 15th and 30th.
 */
public class PagosTest {

    private Cuentas credito;
    /**
     * With entry on 15/01/2025, instalments fall on 15/02, 15/03 and 15/04, so on this date three
     * are due.
     */
    private final Date tercera = fecha(2025, Calendar.APRIL, 15);
    private PagosForm form;

    /**
     * A credit of 12,000.00 at 12% a year in 12 instalments with that amortization and capital
     * period; the interest period is the monthly one (EXACTO).
     */
    static DefinicionCredito definicion(int amortizacion, int periodoCapital) {
        DefinicionCredito definicion = new DefinicionCredito();
        definicion.setMonto(12000.0);
        definicion.setTasa(12.0);
        definicion.setPlazo(12);
        definicion.setAmortizacion(DBM.getEntityManager().find(Amortizaciones.class, amortizacion));
        definicion.setPeriodoInteres(DBM.getEntityManager().find(Periodos.class, 1));
        definicion.setPeriodoCapital(DBM.getEntityManager().find(Periodos.class, periodoCapital));
        return definicion;
    }

    /**
     * clear drops the time fields, so the date is midnight. The month is the zero-based Calendar
     * constant.
     */
    static Date fecha(int anio, int mes, int dia) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(anio, mes, dia);
        return cal.getTime();
    }

    /**
     * The FLAT monthly credit entered on 15/01/2025, loaded in the payments screen.
     */
    private void cargar() {
        credito = Pruebas.cuenta("PAGT", TipoCuenta.CREDITO, definicion(1, 1), fecha(2025, Calendar.JANUARY, 15));
        form = new PagosForm();
        form.cargarDatos(credito);
    }

    @After
    public void borrar() throws Exception {
        Pruebas.borrar("PAGT");
        sql("DELETE FROM amortizaciones WHERE descripcion = 'PAGT'");
    }

    private PagosSpanModel model() {
        return (PagosSpanModel) form.getModel();
    }

    @Test
    public void acumulaTresCuotasYRepartePago() {
        cargar();
        // Three instalments of 1,000 + 120 make 3,360 due; 3,500 in cash leaves 140, which
        // calcular returns.
        assertEquals(140, form.calcular(TipoCobro.NORMAL, tercera, 3500.0), 0.001);
        ListCuotas saldo = model().getSaldoAcumulado();
        assertEquals(3000, saldo.getAmortizacion(), 0.001);
        assertEquals(360, saldo.getInteres(), 0.001);
        assertEquals(3360, saldo.getSaldo(), 0.001);
        ListCuotas pago = model().getDetallePago();
        assertEquals(3000, pago.getAmortizacion(), 0.001);
        assertEquals(360, pago.getInteres(), 0.001);
        assertEquals(3, (short) pago.getNumeroCuota());
    }

    @Test
    public void descuentoMayorQueInteresRechazado() {
        cargar();
        form.calcular(TipoCobro.NORMAL, tercera, 3500.0);
        int fila = 0;
        // Finds the row whose column 1 holds the discount key, so the test does not depend on the
        // row's position.
        while (!"descuento".equals(model().getDataMap(fila, 1))) {
            fila++;
        }
        // 400 is above the 360 of interest and is rejected, leaving the discount at 0. Then 50 is
        // accepted: 3,360 − 50 = 3,310 due and 3,500 − 3,310 = 190 change.
        model().setValueAt("400", fila, 1);
        assertEquals(0, model().getSaldoAcumulado().getDescuento(), 0.001);
        model().setValueAt("50", fila, 1);
        assertEquals(3310, model().getSaldoAcumulado().getSaldo(), 0.001);
        assertEquals(190, model().getVuelto(), 0.001);
        assertEquals(50, model().getDetallePago().getDescuento(), 0.001);
    }

    @Test
    public void pagoRegistradoReduceLoQueSeDebe() throws Exception {
        cargar();
        // 2,500 in cash gives no change: 360 goes to interest and 2,500 − 360 = 2,140 to capital.
        assertEquals(0, form.calcular(TipoCobro.NORMAL, tercera, 2500.0), 0.001);
        form.registrar();
        String sql = "SELECT SUM(d.ingreso) FROM detallemovcuenta d JOIN movcuenta m USING (idmovcuenta) WHERE m.idcuenta = ? AND d.tipo = ?";
        assertEquals(2140, sql(sql, credito.getIdcuenta(), TipoAmortizacion.CAPITAL.getValue()), 0.001);
        assertEquals(360, sql(sql, credito.getIdcuenta(), TipoAmortizacion.INTERES.getValue()), 0.001);
        assertEquals(2500, sql("SELECT b.monto FROM cobros b JOIN movcuenta m USING (idmovcuenta) WHERE m.idcuenta = ?", credito.getIdcuenta()), 0.001);
        // The client has no FEIC study: the payment books none.
        assertEquals(0, sql("SELECT COUNT(*) FROM asignacioneconomica WHERE idcliente = ?", credito.getSolicitud().getCliente().getIdcliente()), 0);
        // The 2,140 of capital clears the first two instalments (2,000) and 140 of the third. With
        // all 360 of interest paid, the third keeps 1,000 + 120 − 140 − 120 = 860 and the fourth
        // its full 1,120.
        List<ListCuotas> cuotas = Tools.getCuotas(credito);
        assertEquals(0, cuotas.get(1).getSaldo(), 0.001);
        assertEquals(860, cuotas.get(2).getSaldo(), 0.001);
        assertEquals(1120, cuotas.get(3).getSaldo(), 0.001);
        form.cargarDatos(credito);
        // Reloaded on the same date, only the 860 is due, so 1,000 in cash gives 140 change.
        assertEquals(140, form.calcular(TipoCobro.NORMAL, tercera, 1000.0), 0.001);
        assertEquals(860, model().getSaldoAcumulado().getSaldo(), 0.001);
    }

    /**
     * Cash below the interest, with the discount (interest by days: 12,000 x 12% x 31 / 365 =
     * 122.30 on 15/02) or as a capital advance (FLAT, 120 due): only the cash is booked.
     */
    @Test
    public void pagoMenorQueElInteresNoPasaDelEfectivo() throws Exception {
        // Amortization on the balance with a daily factor; its id is read back to build the
        // definition.
        sql("INSERT INTO amortizaciones (descripcion, tipo, factor) VALUES ('PAGT', ?, ?)",
                TipoCuota.SOBRE_SALDO.getValue(), TipoFactor.FACTOR_DIA.getValue());
        int amortizacion = (int) sql("SELECT idamortizacion FROM amortizaciones WHERE descripcion = 'PAGT'");
        form = new PagosForm();
        form.cargarDatos(Pruebas.cuenta("PAGT", TipoCuenta.CREDITO, definicion(amortizacion, 1), fecha(2025, Calendar.JANUARY, 15)));
        form.calcular(TipoCobro.NORMAL, fecha(2025, Calendar.FEBRUARY, 15), 30.0);
        int fila = 0;
        while (!"descuento".equals(model().getDataMap(fila, 1))) {
            fila++;
        }
        model().setValueAt("10", fila, 1);
        assertEquals(30, model().getDetallePago().getInteres(), 0.001);
        assertEquals(10, model().getDetallePago().getDescuento(), 0.001);
        // cargar replaces the form with the FLAT credit. A 50 capital advance is below the 120 of
        // interest due, so all of it goes to interest and none to late charges.
        cargar();
        form.calcular(TipoCobro.ADELANTO_CAPITAL, fecha(2025, Calendar.FEBRUARY, 15), 50.0);
        assertEquals(50, model().getDetallePago().getInteres(), 0.001);
        assertEquals(0, model().getDetallePago().getMora(), 0.001);
    }

    /**
     * On the 15th and 30th, entered on 20/01/2025, interest on the balance by exact days: the 30th
     * falls on 28/02; 12,000 x 12% x 10 / 365 = 39.45, 11,000 x 12% x 16 / 365 = 57.86,
     * 10,000 x 12% x 13 / 365 = 42.74, 9,000 x 12% x 15 / 365 = 44.38.
     */
    @Test
    public void cuotasDelQuinceYTreintaPorDiasExactos() throws Exception {
        sql("INSERT INTO amortizaciones (descripcion, tipo, factor) VALUES ('PAGT', ?, ?)",
                TipoCuota.SOBRE_SALDO.getValue(), TipoFactor.FACTOR_DIA.getValue());
        int amortizacion = (int) sql("SELECT idamortizacion FROM amortizaciones WHERE descripcion = 'PAGT'");
        // Capital period 2 with entry on 20/01/2025 gives the 15th-and-30th schedule described
        // above.
        credito = Pruebas.cuenta("PAGT", TipoCuenta.CREDITO, definicion(amortizacion, 2), fecha(2025, Calendar.JANUARY, 20));
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM");
        List<String> cuotas = new ArrayList<>();
        // Each of the first four instalments is shown as date, capital and interest.
        for (ListCuotas c : Tools.getCuotas(credito).subList(0, 4)) {
            cuotas.add(formato.format(c.getFechaCuota()) + " " + c.getAmortizacion() + " " + c.getInteres());
        }
        assertEquals("[30/01 1000.0 39.45, 15/02 1000.0 57.86, 28/02 1000.0 42.74, 15/03 1000.0 44.38]", cuotas.toString());
    }
}
