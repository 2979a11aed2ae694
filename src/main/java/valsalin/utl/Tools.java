package valsalin.utl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.DoubleBinaryOperator;

import valsalin.Sesion;
import valsalin.Sistema;
import valsalin.bns.ListCuotas;
import valsalin.com.DBM;
import valsalin.ent.AsignacionEconomica;
import valsalin.ent.Bitacora;
import valsalin.ent.Clientes;
import valsalin.ent.Cuentas;
import valsalin.ent.DefinicionCredito;
import valsalin.enu.TipoAmortizacion;
import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoCuota;
import valsalin.enu.TipoEstado;

/**
 * Utilidades del programa: bitácora y asignaciones económicas de los clientes.
 */
public class Tools {

    private Tools() {
    }

    /** Guarda una fila de bitácora con la fecha, la hora, el usuario y la terminal de la sesión. */
    public static void guardarBitacora(String descripcion) {
        Bitacora bitacora = new Bitacora();
        bitacora.setFecha(Sistema.getInstance().getDate());
        bitacora.setHora(new Date());
        bitacora.setUsuario(Sesion.getInstance().getUsuario());
        bitacora.setTerminal(Sesion.getInstance().getTerminal());
        bitacora.setDescripcion(descripcion);
        DBM.getJpaController(Bitacora.class).create(bitacora);
    }

    /**
     * La asignación económica habilitada del cliente de ese tipo; si no hay, la crea y la guarda.
     */
    public static AsignacionEconomica getAsignacion(Clientes cliente, TipoAsignacionEco tipo) {
        List<AsignacionEconomica> lista = DBM.getEntityManager().createQuery(
                "SELECT a FROM AsignacionEconomica a WHERE a.idcliente = :cliente AND a.tipo = :tipo AND a.estado = :estado ORDER BY a.idasignacion DESC",
                AsignacionEconomica.class)
                .setParameter("cliente", cliente)
                .setParameter("tipo", tipo.getValue())
                .setParameter("estado", TipoEstado.HABILITADO.getValue())
                .getResultList();
        if (!lista.isEmpty()) {
            return lista.get(0);
        }
        AsignacionEconomica asignacion = new AsignacionEconomica();
        asignacion.setCliente(cliente);
        asignacion.setTipo(tipo);
        asignacion.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(AsignacionEconomica.class).create(asignacion);
        return asignacion;
    }

    /**
     * Las cuotas mensuales del crédito según su definición: la cuota i vence i meses después de la
     * fecha de ingreso; capital en partes iguales (la última lleva el resto); interés a tasa / 12 %
     * sobre el monto (FLAT) o sobre el capital aún no amortizado (las demás), con los decimales de
     * cálculo de Sistema (2 si no hay). De cada cuota se resta lo registrado en DetalleMovCuenta por
     * cuota y tipo (DESCUENTO resta interés), sin bajar de 0; saldo es lo que aún se debe de ella.
     * Mora, seguros y otros empiezan en 0.
     */
    public static List<ListCuotas> getCuotas(Cuentas credito) {
        DefinicionCredito definicion = (DefinicionCredito) credito.getSolicitud().getDefinicion();
        Integer decimales = Sistema.getInstance().getDecimalesCalculo();
        int dec = decimales == null ? 2 : decimales;
        int plazo = definicion.getPlazo();
        boolean flat = definicion.getAmortizacion().getTipo() == TipoCuota.FLAT;
        BigDecimal monto = BigDecimal.valueOf(definicion.getMonto());
        BigDecimal tasa = BigDecimal.valueOf(definicion.getTasa());
        BigDecimal parte = monto.divide(BigDecimal.valueOf(plazo), 2, RoundingMode.HALF_UP);
        BigDecimal pendiente = monto;
        List<ListCuotas> cuotas = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (int i = 1; i <= plazo; i++) {
            BigDecimal capital = i == plazo ? pendiente : parte;
            BigDecimal interes = (flat ? monto : pendiente).multiply(tasa).divide(BigDecimal.valueOf(1200), dec, RoundingMode.HALF_UP);
            pendiente = pendiente.subtract(capital);
            cal.setTime(credito.getFechaIng());
            cal.add(Calendar.MONTH, i);
            ListCuotas cuota = new ListCuotas();
            cuota.setNumeroCuota((short) i);
            cuota.setFechaCuota(cal.getTime());
            cuota.setAmortizacion(capital.doubleValue());
            cuota.setInteres(interes.doubleValue());
            cuota.setCuota(capital.add(interes).doubleValue());
            cuotas.add(cuota);
        }
        DoubleBinaryOperator menos = (a, b) -> Math.max(0, BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(dec, RoundingMode.HALF_UP).doubleValue());
        List<Object[]> pagos = DBM.getEntityManager().createQuery("SELECT d.cuota, d.tipo, SUM(d.ingreso), MAX(d.idmovcuenta.fecha) FROM DetalleMovCuenta d "
                + "WHERE d.idmovcuenta.idcuenta = :cuenta GROUP BY d.cuota, d.tipo", Object[].class).setParameter("cuenta", credito).getResultList();
        for (Object[] pago : pagos) {
            int numero = ((Number) pago[0]).intValue();
            if (numero < 1 || numero > plazo) {
                continue;
            }
            ListCuotas c = cuotas.get(numero - 1);
            double p = ((Number) pago[2]).doubleValue();
            if (c.getFechaPago() == null || c.getFechaPago().before((Date) pago[3])) {
                c.setFechaPago((Date) pago[3]);
            }
            switch (TipoAmortizacion.getEnum(((Number) pago[1]).intValue())) {
                case CAPITAL: c.setAmortizacion(menos.applyAsDouble(c.getAmortizacion(), p)); break;
                case INTERES:
                case DESCUENTO: c.setInteres(menos.applyAsDouble(c.getInteres(), p)); break;
                case INTERES_2: c.setInteres2(menos.applyAsDouble(c.getInteres2(), p)); break;
                case INTERES_3: c.setInteres3(menos.applyAsDouble(c.getInteres3(), p)); break;
                case MORA: c.setMora(menos.applyAsDouble(c.getMora(), p)); break;
                case SEGURO: c.setSeguros(menos.applyAsDouble(c.getSeguros(), p)); break;
                default: c.setOtros(menos.applyAsDouble(c.getOtros(), p)); break;
            }
        }
        for (ListCuotas c : cuotas) {
            c.setSaldo(BigDecimal.valueOf(c.getAmortizacion() + c.getInteres() + c.getInteres2() + c.getInteres3()
                    + c.getMora() + c.getSeguros() + c.getOtros()).setScale(2, RoundingMode.HALF_UP).doubleValue());
        }
        return cuotas;
    }
}
