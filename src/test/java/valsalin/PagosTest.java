package valsalin;

import static org.junit.Assert.*;

import java.sql.*;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valsalin.bns.ListCuotas;
import valsalin.com.DBM;
import valsalin.ent.*;
import valsalin.enu.*;
import valsalin.frm.PagosForm;
import valsalin.spm.PagosSpanModel;
import valsalin.utl.Tools;

/** Pago de un crédito FLAT de 12,000.00 a 12 meses al 12% anual (cuota 1,000 + 120) en su tercera cuota. */
public class PagosTest {

    private Connection cn;
    private Clientes cliente;
    private Cuentas credito;
    private Date tercera;
    private PagosForm form;

    @Before
    public void setUp() throws Exception {
        cn = DriverManager.getConnection("jdbc:mariadb://localhost:3306/nsr_starcoope", "starcoope", "starcoope");
        cliente = new Clientes();
        cliente.setCodigo("PAGT");
        cliente.setNombres("Prueba");
        cliente.setApellidos("Pagos");
        cliente.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(Clientes.class).create(cliente);
        DefinicionCredito definicion = new DefinicionCredito();
        definicion.setMonto(12000.0);
        definicion.setTasa(12.0);
        definicion.setPlazo(12);
        definicion.setAmortizacion(DBM.getEntityManager().find(Amortizaciones.class, 1));
        definicion.setPeriodoInteres(DBM.getEntityManager().find(Periodos.class, 1));
        definicion.setPeriodoCapital(DBM.getEntityManager().find(Periodos.class, 1));
        Solicitudes solicitud = new Solicitudes();
        solicitud.setCliente(cliente);
        solicitud.setDefinicion(definicion);
        solicitud.setDocumento(DBM.getEntityManager().find(Documentos.class, 1));
        solicitud.setNumero(1);
        solicitud.setFecha(new Date());
        solicitud.setTipo(TipoCuenta.CREDITO);
        Calendar cal = Calendar.getInstance();
        cal.set(2025, Calendar.JANUARY, 15, 0, 0, 0);
        credito = new Cuentas();
        credito.setSolicitud(solicitud);
        credito.setNumero("PAGT-" + cliente.getIdcliente());
        credito.setFechaIng(cal.getTime());
        credito.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(DefinicionCredito.class).create(definicion);
        DBM.getJpaController(Solicitudes.class).create(solicitud);
        DBM.getJpaController(Cuentas.class).create(credito);
        cal.add(Calendar.MONTH, 3);
        tercera = cal.getTime();
        form = new PagosForm();
        form.cargarDatos(credito);
    }

    @After
    public void tearDown() throws Exception {
        Integer c = cliente.getIdcliente();
        valor("SET FOREIGN_KEY_CHECKS = 0");
        valor("DELETE d, m, b, c FROM cuentas c LEFT JOIN movcuenta m USING (idcuenta) LEFT JOIN detallemovcuenta d USING (idmovcuenta) "
                + "LEFT JOIN cobros b USING (idmovcuenta) WHERE c.numero = ?", credito.getNumero());
        valor("DELETE s, d FROM solicitudes s JOIN definicioncuenta d USING (iddefinicion) WHERE s.idcliente = ?", c);
        valor("DELETE FROM asignacioneconomica WHERE idcliente = ?", c);
        valor("DELETE FROM clientes WHERE idcliente = ?", c);
        valor("DELETE FROM bitacora WHERE descripcion LIKE ?", "Pago Crédito, " + credito.getNumero() + ",%");
        valor("SET FOREIGN_KEY_CHECKS = 1");
        cn.close();
    }

    private double valor(String sql, Object... parametros) throws Exception {
        return AmpliacionesTest.valor(cn, sql, parametros);
    }

    private PagosSpanModel model() {
        return (PagosSpanModel) form.getModel();
    }

    @Test
    public void acumulaTresCuotasYRepartePago() {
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
        form.calcular(TipoCobro.NORMAL, tercera, 3500.0);
        int fila = 0;
        while (!"descuento".equals(model().getDataMap(fila, 1))) {
            fila++;
        }
        model().setValueAt("400", fila, 1);
        assertEquals(0, model().getSaldoAcumulado().getDescuento(), 0.001);
        model().setValueAt("50", fila, 1);
        assertEquals(3310, model().getSaldoAcumulado().getSaldo(), 0.001);
        assertEquals(190, model().getVuelto(), 0.001);
        assertEquals(50, model().getDetallePago().getDescuento(), 0.001);
    }

    @Test
    public void pagoRegistradoReduceLoQueSeDebe() throws Exception {
        assertEquals(0, form.calcular(TipoCobro.NORMAL, tercera, 2500.0), 0.001);
        form.registrar();
        String sql = "SELECT SUM(d.ingreso) FROM detallemovcuenta d JOIN movcuenta m USING (idmovcuenta) WHERE m.idcuenta = ? AND d.tipo = ?";
        assertEquals(2140, valor(sql, credito.getIdcuenta(), TipoAmortizacion.CAPITAL.getValue()), 0.001);
        assertEquals(360, valor(sql, credito.getIdcuenta(), TipoAmortizacion.INTERES.getValue()), 0.001);
        assertEquals(2500, valor("SELECT b.monto FROM cobros b JOIN movcuenta m USING (idmovcuenta) WHERE m.idcuenta = ?", credito.getIdcuenta()), 0.001);
        List<ListCuotas> cuotas = Tools.getCuotas(credito);
        assertEquals(0, cuotas.get(1).getSaldo(), 0.001);
        assertEquals(860, cuotas.get(2).getSaldo(), 0.001);
        assertEquals(1120, cuotas.get(3).getSaldo(), 0.001);
        form.cargarDatos(credito);
        assertEquals(140, form.calcular(TipoCobro.NORMAL, tercera, 1000.0), 0.001);
        assertEquals(860, model().getSaldoAcumulado().getSaldo(), 0.001);
    }
}
