package valsalin.utl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
import valsalin.enu.TipoFactor;
import valsalin.enu.TipoIntervalo;
import valsalin.enu.TipoPeriodo;

/**
 * Program tools: the log, the clients' economic assignments and the instalments of a credit.
 */
public class Tools {

    private Tools() {
    }

    /**
     * Saves a log row with the system date, the time, and the session's user and terminal.
     */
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
     * The client's enabled economic assignment of that type (the latest one), or null when the
     * client has none.
     */
    public static AsignacionEconomica getAsignacion(Clientes cliente, TipoAsignacionEco tipo) {
        List<AsignacionEconomica> lista = DBM.getEntityManager().createQuery(
                "SELECT a FROM AsignacionEconomica a WHERE a.idcliente = :cliente AND a.tipo = :tipo AND a.estado = :estado ORDER BY a.idasignacion DESC",
                AsignacionEconomica.class)
                .setParameter("cliente", cliente)
                .setParameter("tipo", tipo.getValue())
                .setParameter("estado", TipoEstado.HABILITADO.getValue())
                .getResultList();
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * The credit's plazo instalments by its definition. Due dates by the capital period: MENSUAL,
     * one month apart from the entry date; DIAS, the days listed in its parametros, in order, each
     * month from the first listed day after the entry date (a day beyond the month's last day
     * falls on that last day). Capital in equal parts (the last one takes the rest). Interest on
     * the amount (FLAT) or on the capital still owed (the other type), with Sistema's calculation
     * decimals: FACTOR_PLAZO splits the yearly rate over the instalments of a year
     * (12 for MENSUAL, 12 times the listed days for DIAS); FACTOR_DIA charges the days from the
     * previous due date (or the entry date), over 365 when the interest period's interval is
     * EXACTO, else over 360 with 30-day months. What DetalleMovCuenta holds for each instalment
     * and type is subtracted (DESCUENTO from interest), not below 0; saldo is what is still owed
     * of the instalment. Mora, insurance and others start at 0.
     */
    public static List<ListCuotas> getCuotas(Cuentas credito) {
        DefinicionCredito definicion = (DefinicionCredito) credito.getSolicitud().getDefinicion();
        int dec = Sistema.getInstance().getDecimalesCalculo();
        int plazo = definicion.getPlazo();
        boolean flat = definicion.getAmortizacion().getTipo() == TipoCuota.FLAT;
        boolean factorDia = definicion.getAmortizacion().getFactor() == TipoFactor.FACTOR_DIA;
        boolean exacto = definicion.getPeriodoInteres().getTipoIntervalo() == TipoIntervalo.EXACTO;
        String[] dias = definicion.getPeriodoCapital().getPeriodo() == TipoPeriodo.DIAS
                ? definicion.getPeriodoCapital().getParametros().split(",") : null;
        BigDecimal monto = BigDecimal.valueOf(definicion.getMonto());
        BigDecimal tasa = BigDecimal.valueOf(definicion.getTasa());
        BigDecimal parte = monto.divide(BigDecimal.valueOf(plazo), 2, RoundingMode.HALF_UP);
        BigDecimal pendiente = monto;
        List<ListCuotas> cuotas = new ArrayList<>();
        LocalDate ingreso = new java.sql.Date(credito.getFechaIng().getTime()).toLocalDate();
        LocalDate anterior = ingreso;
        int listados = 0;
        for (int i = 1; i <= plazo; i++) {
            LocalDate fecha = ingreso.plusMonths(i);
            if (dias != null) {
                do {
                    LocalDate mes = ingreso.withDayOfMonth(1).plusMonths(listados / dias.length);
                    int dia = Integer.parseInt(dias[listados++ % dias.length].trim());
                    fecha = mes.withDayOfMonth(Math.min(dia, mes.lengthOfMonth()));
                } while (!fecha.isAfter(anterior));
            }
            BigDecimal capital = i == plazo ? pendiente : parte;
            BigDecimal base = (flat ? monto : pendiente).multiply(tasa);
            BigDecimal interes;
            if (factorDia) {
                long dias360 = 360L * (fecha.getYear() - anterior.getYear()) + 30 * (fecha.getMonthValue() - anterior.getMonthValue())
                        + Math.min(fecha.getDayOfMonth(), 30) - Math.min(anterior.getDayOfMonth(), 30);
                interes = base.multiply(BigDecimal.valueOf(exacto ? ChronoUnit.DAYS.between(anterior, fecha) : dias360))
                        .divide(BigDecimal.valueOf(exacto ? 36500 : 36000), dec, RoundingMode.HALF_UP);
            } else {
                interes = base.divide(BigDecimal.valueOf(1200L * (dias == null ? 1 : dias.length)), dec, RoundingMode.HALF_UP);
            }
            pendiente = pendiente.subtract(capital);
            anterior = fecha;
            ListCuotas cuota = new ListCuotas();
            cuota.setNumeroCuota((short) i);
            cuota.setFechaCuota(java.sql.Date.valueOf(fecha));
            cuota.setAmortizacion(capital.doubleValue());
            cuota.setInteres(interes.doubleValue());
            cuotas.add(cuota);
        }
        DoubleBinaryOperator menos = (a, b) -> Math.max(0, BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(dec, RoundingMode.HALF_UP).doubleValue());
        List<Object[]> pagos = DBM.getEntityManager().createQuery("SELECT d.cuota, d.tipo, SUM(d.ingreso) FROM DetalleMovCuenta d "
                + "WHERE d.idmovcuenta.idcuenta = :cuenta GROUP BY d.cuota, d.tipo", Object[].class).setParameter("cuenta", credito).getResultList();
        for (Object[] pago : pagos) {
            ListCuotas c = cuotas.get(((Number) pago[0]).intValue() - 1);
            double p = ((Number) pago[2]).doubleValue();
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
