package valsalin;

import static org.junit.Assert.*;

import java.sql.*;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valsalin.com.DBM;
import valsalin.ctr.AmpliacionesJPAC;
import valsalin.ent.*;
import valsalin.enu.*;
import valsalin.frm.AmpliacionesForm;

/** Ampliación de una cuenta de ahorro con saldo desde la pantalla, y su borrado. */
public class AmpliacionesTest {

    private Connection cn;
    private Documentos documento;
    private Clientes cliente;
    private Cuentas cuenta;

    @Before
    public void setUp() throws Exception {
        cn = DriverManager.getConnection("jdbc:mariadb://localhost:3306/nsr_starcoope", "starcoope", "starcoope");
        documento = new Documentos();
        documento.setDescripcion("Prueba Ampliaciones");
        documento.setCorrelativo(41L);
        DBM.getJpaController(Documentos.class).create(documento);
        cliente = new Clientes();
        cliente.setCodigo("AMPT");
        cliente.setNombres("Prueba");
        cliente.setApellidos("Ampliaciones");
        cliente.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(Clientes.class).create(cliente);
        DefinicionAhorro definicion = new DefinicionAhorro();
        definicion.setMonto(300.0);
        Solicitudes solicitud = new Solicitudes();
        solicitud.setCliente(cliente);
        solicitud.setDefinicion(definicion);
        solicitud.setDocumento(documento);
        solicitud.setNumero(1);
        solicitud.setFecha(new Date());
        solicitud.setTipo(TipoCuenta.AHORRO);
        cuenta = new Cuentas();
        cuenta.setSolicitud(solicitud);
        cuenta.setNumero("AMPT-" + cliente.getIdcliente());
        cuenta.setFechaIng(new Date());
        cuenta.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(DefinicionAhorro.class).create(definicion);
        DBM.getJpaController(Solicitudes.class).create(solicitud);
        DBM.getJpaController(Cuentas.class).create(cuenta);
        // Saldo de 300 de ayer.
        MovCuenta mov = new MovCuenta();
        mov.setCuenta(cuenta);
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
    public void tearDown() throws Exception {
        String n = cuenta.getNumero();
        Integer c = cliente.getIdcliente();
        valor("SET FOREIGN_KEY_CHECKS = 0");
        valor("DELETE d, m, c FROM cuentas c LEFT JOIN movcuenta m USING (idcuenta) LEFT JOIN detallemovcuenta d USING (idmovcuenta) WHERE c.numero = ?", n);
        valor("DELETE s, d FROM solicitudes s JOIN definicioncuenta d USING (iddefinicion) WHERE s.idcliente = ?", c);
        valor("DELETE FROM asignacioneconomica WHERE idcliente = ?", c);
        valor("DELETE FROM clientes WHERE idcliente = ?", c);
        valor("DELETE FROM documentos WHERE iddocumento = ?", documento.getIddocumento());
        valor("SET FOREIGN_KEY_CHECKS = 1");
        cn.close();
    }

    private double valor(String sql, Object... parametros) throws Exception {
        return valor(cn, sql, parametros);
    }

    /** La primera columna de la primera fila (0 sin filas o en un UPDATE/DELETE); PagosTest la usa también. */
    static double valor(Connection cn, String sql, Object... parametros) throws Exception {
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            if (!ps.execute()) {
                return 0;
            }
            ResultSet rs = ps.getResultSet();
            return rs.next() ? rs.getDouble(1) : 0;
        }
    }

    /** Amplía la cuenta a 500 desde la pantalla; da la cuenta nueva. */
    private Cuentas ampliar() throws Exception {
        AmpliacionesForm form = new AmpliacionesForm();
        form.cargarDatos(cuenta);
        assertTrue(form.ampliar(500.0));
        int id = (int) valor("SELECT MAX(idcuenta) FROM cuentas WHERE numero = ?", cuenta.getNumero());
        return DBM.getEntityManager().find(Cuentas.class, id);
    }

    private AmpliacionesJPAC jpac() {
        return new AmpliacionesJPAC(DBM.getEntityManager().getEntityManagerFactory(), TipoCuenta.AHORRO);
    }

    @Test
    public void guardarCierraLaCuentaYMueveElMonto() throws Exception {
        Cuentas nueva = ampliar();
        assertEquals(0, valor("SELECT estado FROM cuentas WHERE idcuenta = ?", cuenta.getIdcuenta()), 0);
        String sql = "SELECT SUM(d.ingreso - d.egreso) FROM detallemovcuenta d JOIN movcuenta m ON m.idmovcuenta = d.idmovcuenta WHERE m.idcuenta = ?";
        assertEquals(300 - 500, valor(sql, cuenta.getIdcuenta()), 0);
        assertEquals(500, valor(sql, nueva.getIdcuenta()), 0);
        assertEquals(42, valor("SELECT correlativo FROM documentos WHERE iddocumento = ?", documento.getIddocumento()), 0);
    }

    @Test
    public void eliminarRestauraLaCuentaAnterior() throws Exception {
        Cuentas nueva = ampliar();
        assertTrue(jpac().deleteData(nueva));
        assertEquals(1, valor("SELECT estado FROM cuentas WHERE idcuenta = ?", cuenta.getIdcuenta()), 0);
        assertEquals(1, valor("SELECT COUNT(*) FROM cuentas WHERE numero = ?", cuenta.getNumero()), 0);
        assertEquals(1, valor("SELECT COUNT(*) FROM movcuenta WHERE idcuenta = ?", cuenta.getIdcuenta()), 0);
    }

    @Test
    public void eliminarRechazaMovimientosConOperacion() throws Exception {
        Cuentas nueva = ampliar();
        valor("UPDATE movcuenta SET idoperacion = 1 WHERE idcuenta = ?", nueva.getIdcuenta());
        assertFalse(jpac().deleteData(nueva));
        assertEquals(2, valor("SELECT COUNT(*) FROM cuentas WHERE numero = ?", cuenta.getNumero()), 0);
    }
}
