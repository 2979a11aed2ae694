package valsalin;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import valsalin.com.DBM;
import valsalin.ent.*;
import valsalin.enu.*;

/**
 * What the tests share: SQL on the test database, a client with one account that borrar removes
 * again with all that hangs from it, and the components of a window.
 */
final class Pruebas {

    private static Connection cn;

    private Pruebas() {
    }

    /**
     * Runs the statement with the values as its parameters; gives the first column of the first
     * row (0 without rows, and for a statement that is not a query).
     */
    static double sql(String sentencia, Object... valores) throws Exception {
        if (cn == null) {
            cn = DriverManager.getConnection("jdbc:mariadb://localhost:3306/nsr_starcoope", "starcoope", "starcoope");
        }
        try (PreparedStatement ps = cn.prepareStatement(sentencia)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            if (!ps.execute()) {
                return 0;
            }
            ResultSet rs = ps.getResultSet();
            return rs.next() ? rs.getDouble(1) : 0;
        }
    }

    /**
     * A new client with that code and its enabled account (number code-idcliente) of the type and
     * definition, entered on that date, saved through the program's controllers.
     */
    static Cuentas cuenta(String codigo, TipoCuenta tipo, DefinicionCuenta definicion, Date fechaIng) {
        Clientes cliente = new Clientes();
        cliente.setCodigo(codigo);
        cliente.setNombres("Prueba");
        cliente.setApellidos(codigo);
        cliente.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(Clientes.class).create(cliente);
        Solicitudes solicitud = new Solicitudes();
        solicitud.setCliente(cliente);
        solicitud.setDefinicion(definicion);
        solicitud.setDocumento(DBM.getEntityManager().find(Documentos.class, 1));
        solicitud.setNumero(1);
        solicitud.setFecha(new Date());
        solicitud.setTipo(tipo);
        Cuentas cuenta = new Cuentas();
        cuenta.setSolicitud(solicitud);
        cuenta.setNumero(codigo + "-" + cliente.getIdcliente());
        cuenta.setFechaIng(fechaIng);
        cuenta.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(DefinicionCuenta.class).create(definicion);
        DBM.getJpaController(Solicitudes.class).create(solicitud);
        DBM.getJpaController(Cuentas.class).create(cuenta);
        return cuenta;
    }

    /**
     * Removes the clients with that code with their accounts, movements, payments, requests,
     * definitions and studies, and the log rows that name their accounts.
     */
    static void borrar(String codigo) throws Exception {
        sql("SET FOREIGN_KEY_CHECKS = 0");
        sql("DELETE d, m, b, c FROM cuentas c LEFT JOIN movcuenta m USING (idcuenta) LEFT JOIN detallemovcuenta d USING (idmovcuenta) "
                + "LEFT JOIN cobros b USING (idmovcuenta) WHERE c.numero LIKE ?", codigo + "-%");
        sql("DELETE s, d FROM solicitudes s JOIN definicioncuenta d USING (iddefinicion) JOIN clientes c USING (idcliente) WHERE c.codigo = ?", codigo);
        sql("DELETE a FROM asignacioneconomica a JOIN clientes c USING (idcliente) WHERE c.codigo = ?", codigo);
        sql("DELETE FROM bitacora WHERE descripcion LIKE ?", "%" + codigo + "-%");
        sql("DELETE FROM clientes WHERE codigo = ?", codigo);
        sql("SET FOREIGN_KEY_CHECKS = 1");
    }

    /**
     * The components inside the container, at every depth.
     */
    static List<Component> todos(Container raiz) {
        List<Component> lista = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            lista.add(c);
            if (c instanceof Container) {
                lista.addAll(todos((Container) c));
            }
        }
        return lista;
    }
}
