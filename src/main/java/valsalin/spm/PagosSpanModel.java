/*
 * Models a payment screen for a credit account as a two-column table: one column holds what is
 * owed up to a cut-off date, the other how a cash amount is split among those debts. generarPagos
 * sums the installment schedule into saldosAcumulados; distribuirPago then spreads an amount over
 * installments and categories into pagosList and its totals detallePagos, returning change or
 * leftover cash. getMovCuenta turns pagosList into an account movement with one detail line per
 * paid category. setCredito must precede generarPagos, which stores cobro and must precede
 * distribuirPago. Editing mora, insurance, other charges or discount recomputes the total and
 * redistributes the last amount.
 */
package valsalin.spm;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import nescer.table.spn.SpanModel;
import nescer.tools.utl.NsrTools;

import valsalin.Sistema;
import valsalin.bns.ListCuotas;
import valsalin.ent.Cobros;
import valsalin.ent.Cuentas;
import valsalin.ent.DefinicionCredito;
import valsalin.ent.DetalleMovCuenta;
import valsalin.ent.MovCuenta;
import valsalin.enu.TipoAmortizacion;
import valsalin.enu.TipoAsignacionEco;
import valsalin.enu.TipoCobro;
import valsalin.enu.TipoCuota;
import valsalin.enu.TipoFactor;
import valsalin.enu.TipoIntervalo;
import valsalin.enu.TipoPeriodo;
import valsalin.utl.Tools;

/**
 * The constructor builds the rows from label and data ids; getValueAt resolves each data id
 * against one of the two ListCuotas totals.
 */
public class PagosSpanModel extends SpanModel {

    /**
     * Collection set by generarPagos; its type decides whether excess cash is returned as change,
     * whether capital is accumulated, and whether future installments pay interest.
     */
    private Cobros cobro;
    private Cuentas credito;
    /**
     * Totals of pagosList, shown in the Detalle de Pago column; rebuilt by each distribuirPago.
     */
    ListCuotas detallePagos;
    /**
     * Sums owed up to the cut-off date, shown in the Saldo Acumulado column; its saldo is kept by
     * calcularSaldo.
     */
    ListCuotas saldosAcumulados;
    /**
     * One entry per installment reached by the last distribution, each holding its paid amounts by
     * category; read by getMovCuenta.
     */
    List<ListCuotas> pagosList;
    /**
     * Installment schedule walked in order by generarPagos, distribuirPago and setPago.
     */
    List<ListCuotas> cuotasList;
    /**
     * Data ids of the accumulated column that the user may edit; no id of the payment-detail
     * column is listed, so that column stays read-only.
     */
    protected String[] editables = {"mora", "seguro", "otros", "descuento"};
    /**
     * Last amount distributed, reused when an edited cell triggers redistribution.
     */
    private double montopagar;
    /**
     * Row count, fixed in the constructor because the two extra interest rows exist only when the
     * system defines their descriptions.
     */
    private int rows;
    /**
     * Cut-off date from generarPagos, compared against installment dates in the plazo-factor
     * distribution.
     */
    private Date fechacalculo;
    /**
     * Result of the redistribution triggered by the last cell edit.
     */
    private double vuelto;

    public PagosSpanModel() {
        super(new String[]{"", "Saldo Acumulado", "Detalle de Pago"}, MovCuenta.class);
        addToLabelMap(0, 0, " Operando Cuota No.");
        addToDataMap(0, 1, "numcuota");
        addToDataMap(0, 2, "numcuota2");
        addToLabelMap(1, 0, " Capital:");
        addToDataMap(1, 1, "capital");
        addToDataMap(1, 2, "capital2");
        addToLabelMap(2, 0, " Interes");
        addToDataMap(2, 1, "interes");
        addToDataMap(2, 2, "interes2");
        // row starts at 3 and advances once per optional interest row, shifting all later rows;
        // with both descriptions set, Mora lands on row 5 and rows becomes 10, with neither it is
        // row 3 and 8.
        int row = 3;
        if (Sistema.getInstance().getInteres2Descrip() != null) {
            addToLabelMap(row, 0, " " + Sistema.getInstance().getInteres2Descrip());
            addToDataMap(row, 1, "interes2a");
            addToDataMap(row, 2, "interes2b");
            row++;
        }
        if (Sistema.getInstance().getInteres3Descrip() != null) {
            addToLabelMap(row, 0, " " + Sistema.getInstance().getInteres3Descrip());
            addToDataMap(row, 1, "interes3a");
            addToDataMap(row, 2, "interes3b");
            row++;
        }
        addToLabelMap(row, 0, " Mora:");
        addToDataMap(row, 1, "mora");
        addToDataMap(row, 2, "mora2");
        addToLabelMap(row + 1, 0, " Seguros:");
        addToDataMap(row + 1, 1, "seguro");
        addToDataMap(row + 1, 2, "seguro2");
        addToLabelMap(row + 2, 0, " Otros:");
        addToDataMap(row + 2, 1, "otros");
        addToDataMap(row + 2, 2, "otros2");
        addToLabelMap(row + 3, 0, " Descuento:");
        addToDataMap(row + 3, 1, "descuento");
        addToDataMap(row + 3, 2, "descuento2");
        addToLabelMap(row + 4, 0, " Total a Pagar:");
        addToDataMap(row + 4, 1, "total");
        addToDataMap(row + 4, 2, "total2");
        montopagar = 0;
        rows = row + 5;
    }

    @Override
    public int getRowCount() {
        return rows;
    }

    /**
     * A cell is editable only when the model is not read-only and its data id is one of editables.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        String colname = this.getIdDato(row, column);
        return !this.isReadOnly() && Arrays.asList(editables).contains(colname);
    }

    /**
     * Label cells return their text; data cells map their id to a field of saldosAcumulados in
     * column 1 or detallePagos in column 2. Every data cell is null until saldosAcumulados exists.
     */
    @Override
    public Object getValueAt(int row, int column) {
        if (isLabelCell(row, column)) {
            return getLabelMap(row, column);
        } else {
            String dato = getDataMap(row, column);
            if (dato == null || saldosAcumulados == null) {
                return null;
            }
            switch (dato) {
                case "numcuota":
                    return saldosAcumulados.getNumeroCuota();
                case "capital":
                    return saldosAcumulados.getAmortizacion();
                case "interes":
                    return saldosAcumulados.getInteres();
                case "interes2a":
                    return saldosAcumulados.getInteres2();
                case "interes3a":
                    return saldosAcumulados.getInteres3();
                case "mora":
                    return saldosAcumulados.getMora();
                case "seguro":
                    return saldosAcumulados.getSeguros();
                case "otros":
                    return saldosAcumulados.getOtros();
                case "descuento":
                    return saldosAcumulados.getDescuento();
                case "total":
                    return saldosAcumulados.getSaldo();
                case "numcuota2":
                    return detallePagos.getNumeroCuota();
                case "capital2":
                    return detallePagos.getAmortizacion();
                case "interes2":
                    return detallePagos.getInteres();
                case "interes2b":
                    return detallePagos.getInteres2();
                case "interes3b":
                    return detallePagos.getInteres3();
                case "mora2":
                    return detallePagos.getMora();
                case "seguro2":
                    return detallePagos.getSeguros();
                case "otros2":
                    return detallePagos.getOtros();
                case "descuento2":
                    return detallePagos.getDescuento();
                case "total2":
                    return detallePagos.getSaldo();
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Each edit writes into saldosAcumulados, recomputes its total and redistributes montopagar,
     * keeping the returned cash in vuelto; other ids only refresh the cell.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        String dato = getDataMap(row, column);
        switch (dato) {
            case "mora":
                saldosAcumulados.setMora(NsrTools.convertDouble(value.toString()));
                calcularSaldo();
                vuelto = distribuirPago();
                break;
            case "descuento":
                double descuento = NsrTools.convertDouble(value.toString());
                double interes = saldosAcumulados.getInteres()+saldosAcumulados.getInteres2() + saldosAcumulados.getInteres3();
                // A discount larger than the three interests combined is rejected and the previous
                // discount kept; with interests 20, 5 and 0, entering 30 keeps the old value,
                // entering 25 is accepted.
                if (descuento > interes) {
                    descuento=saldosAcumulados.getDescuento();
                }
                saldosAcumulados.setDescuento(descuento);
                calcularSaldo();
                vuelto = distribuirPago();
                break;
            case "seguro":
                saldosAcumulados.setSeguros(NsrTools.convertDouble(value.toString()));
                calcularSaldo();
                vuelto = distribuirPago();
                break;
            case "otros":
                saldosAcumulados.setOtros(NsrTools.convertDouble(value.toString()));
                calcularSaldo();
                vuelto = distribuirPago();
                break;
            default:
                break;
        }

        this.fireTableCellUpdated(row, column);
    }

    public double getVuelto() {
        return vuelto;
    }

    public void setCredito(Cuentas credito) {
        this.credito = credito;
    }

    public Cuentas getCredito() {
        return credito;
    }

    public ListCuotas getDetallePago() {
        return detallePagos;
    }

    public ListCuotas getSaldoAcumulado() {
        return saldosAcumulados;
    }

    public void setCuotasList(List<ListCuotas> cuotaslist) {
        cuotasList = cuotaslist;
    }

    /**
     * Does nothing without a credit account. Walks cuotasList in order, adding each installment's
     * interests, insurance and mora into a fresh saldosAcumulados, and ends at the first
     * installment with balance whose date comparison against fechafin is not negative.
     */
    public void generarPagos(List<ListCuotas> cuotaslist, Cobros cobro, Date fechafin) {
        if (credito == null) {
            return;
        }
        this.cobro = cobro;
        fechacalculo = fechafin;
        saldosAcumulados = new ListCuotas();
        cuotasList = cuotaslist;
        DefinicionCredito definicion = (DefinicionCredito) credito.getSolicitud().getDefinicion();
        // flagfd marks flat installments with a daily factor and exact interest interval; flagde
        // marks a day-based capital period whose parameters include the calculation date. Either
        // one, like the plazo factor, leaves installments past the cut-off out entirely.
        boolean flagde = false, flagfd = false;
        flagfd = definicion.getAmortizacion().getTipo() == TipoCuota.FLAT && definicion.getAmortizacion().getFactor() == TipoFactor.FACTOR_DIA;
        flagfd = flagfd && definicion.getPeriodoInteres().getTipoIntervalo() == TipoIntervalo.EXACTO;
        if (definicion.getPeriodoCapital().getParametros() != null && definicion.getPeriodoCapital().getPeriodo() == TipoPeriodo.DIAS) {
            flagde = definicion.getPeriodoCapital().isParametroDia(fechacalculo);
        }
        for (ListCuotas cuotas : cuotasList) {
            // The sign of compare, the installment date against fechafin, drives both break
            // conditions and whether capital is summed.
            int compare = NsrTools.compareDates(cuotas.getFechaCuota(), fechafin);
            // Under these conditions an unpaid installment with positive compare is excluded
            // before anything of it is added.
            if ((definicion.getAmortizacion().getFactor() == TipoFactor.FACTOR_PLAZO || flagde || flagfd)
                    && compare > 0 && cuotas.getSaldo() > 0) {
                break;
            } else if (cuotas.getSaldo() > 0) {
                // The first installment with balance becomes the displayed installment number.
                if (saldosAcumulados.getNumeroCuota() == 0) {
                    saldosAcumulados.setNumeroCuota(cuotas.getNumeroCuota());
                }
            }
            saldosAcumulados.setInteres(saldosAcumulados.getInteres() + cuotas.getInteres());
            saldosAcumulados.setInteres2(saldosAcumulados.getInteres2() + cuotas.getInteres2());
            saldosAcumulados.setInteres3(saldosAcumulados.getInteres3() + cuotas.getInteres3());
            saldosAcumulados.setSeguros(saldosAcumulados.getSeguros() + cuotas.getSeguros());
            saldosAcumulados.setMora(saldosAcumulados.getMora() + cuotas.getMora());
            // Capital is summed only for installments whose compare is not positive, and never for
            // a MINIMO collection, which therefore covers only interests, insurance and mora.
            if (cobro.getTipo() != TipoCobro.MINIMO && compare <= 0) {
                saldosAcumulados.setAmortizacion(saldosAcumulados.getAmortizacion() + cuotas.getAmortizacion());
            }
            // Cuota and dates are overwritten each pass, so they end as those of the last
            // installment added.
            saldosAcumulados.setCuota(cuotas.getCuota());

            saldosAcumulados.setFechaCuota(cuotas.getFechaCuota());
            saldosAcumulados.setFechaPago(cuotas.getFechaPago());
            // Without the flags, the first unpaid installment with compare at least zero is still
            // included and then ends the walk; when its compare is positive its capital was
            // skipped above.
            if (compare >= 0 && cuotas.getSaldo() > 0) {
                break;
            }
        }
        // The sums above change the components but not saldo, so the total must be recomputed
        // before refreshing.
        calcularSaldo();
        this.fireTableDataChanged();
    }

    /**
     * Redistributes the last amount over the stored schedule.
     */
    public double distribuirPago() {
        return distribuirPago(cuotasList, montopagar);
    }

    public double distribuirPago(Double monto) {
        return distribuirPago(cuotasList, monto);
    }

    /**
     * Remembers the amount and lets only ADELANTO and ADELANTO_CAPITAL collections keep cash
     * beyond the total owed; relies on cobro set by generarPagos.
     */
    public double distribuirPago(List<ListCuotas> cuotasList, Double monto) {
        montopagar = monto;
        boolean value = (cobro.getTipo() == TipoCobro.ADELANTO || cobro.getTipo() == TipoCobro.ADELANTO_CAPITAL);
        return distribuirPago(cuotasList, montopagar, value, cobro.getTipo());
    }

    /**
     * Spreads monto over what is owed and returns unused cash: the excess over the total when
     * abonarvuelto is false, or whatever was left undistributed. The plazo factor pays installment
     * by installment; any other factor pays category by category across all installments through
     * setPago. Both paths rebuild pagosList and detallePagos.
     */
    public double distribuirPago(List<ListCuotas> cuotasList, Double monto, boolean abonarvuelto, TipoCobro tipoc) {
        // Cash is held as a two-decimal BigDecimal so the repeated subtractions below stay exact.
        BigDecimal saldo = new BigDecimal( monto.toString()).setScale(2, RoundingMode.HALF_EVEN);
        Double saldomora = saldosAcumulados.getMora();
        Double saldoseg = saldosAcumulados.getSeguros();
        Double descuento = saldosAcumulados.getDescuento();
        Double saldoint = saldosAcumulados.getInteres();
        Double saldoint2 = saldosAcumulados.getInteres2();
        Double saldoint3 = saldosAcumulados.getInteres3();
        Double otros = saldosAcumulados.getOtros();
        double result = 0;
        // Without abonarvuelto, cash is capped at the total owed and the excess is the change;
        // owing 150 and receiving 200 distributes 150 and returns 50.
        if (!abonarvuelto && monto >= saldosAcumulados.getSaldo()) {
            saldo = new BigDecimal( String.valueOf(saldosAcumulados.getSaldo())).setScale(2, RoundingMode.HALF_EVEN);
            result = monto - saldo.doubleValue();
        }
        detallePagos = new ListCuotas();
        pagosList = new ArrayList<>();
        Double pago;
        // saldodes is the discount still to apply; it is consumed against interest only.
        Double saldodes = descuento;
        DefinicionCredito definicion = (DefinicionCredito) credito.getSolicitud().getDefinicion();
        if (definicion.getAmortizacion().getFactor() == TipoFactor.FACTOR_PLAZO) {
            // Stops at the end of the schedule or as soon as cash runs out; installments with no
            // balance and no mora are skipped.
            for (int index = 0; (index < cuotasList.size() && saldo.doubleValue() > 0); index++) {
                ListCuotas pagos = new ListCuotas();
                ListCuotas cuota = cuotasList.get(index);
                if (cuota.getSaldo() <= 0 && cuota.getMora() <= 0) {
                    continue;
                }
                // The accumulated other charges go entirely to the first installment processed,
                // since otros drops to zero afterwards; they are paid as far as cash allows.
                pago = otros;
                if (otros < pago) {
                    pago = otros;
                }
                otros = otros - pago;
                if (saldo.doubleValue() >= pago) {
                    pagos.setOtros(pago);
                    saldo = saldo.subtract(new BigDecimal(pago.toString()).setScale(2, RoundingMode.HALF_EVEN));
                } else {
                    pagos.setOtros(saldo.doubleValue());
                    saldo = new BigDecimal("0.00");
                }
                // Insurance paid per installment is that installment's amount, capped by what
                // remains of the accumulated insurance and then by cash.
                pago = cuota.getSeguros();
                if (saldoseg < pago) {
                    pago = saldoseg;
                }
                saldoseg = saldoseg - pago;
                if (saldo.doubleValue() >= pago) {
                    pagos.setSeguros(pago);
                    saldo = saldo.subtract(new BigDecimal(pago.toString()).setScale(2, RoundingMode.HALF_EVEN));
                } else {
                    pagos.setSeguros(saldo.doubleValue());
                    saldo = new BigDecimal("0.00");
                }
                // The interest test below nets the remaining discount: with interests 30, 0 and 0
                // and discount 5, cash of 25 is enough to enter the full branch.
                int compare = NsrTools.compareDates(cuota.getFechaCuota(), fechacalculo);
                // con saldo insuficiente para el interes (salvo adelanto a capital de cuota posterior) solo se abona interes
                if ((saldo.doubleValue() >= (cuota.getInteres() + cuota.getInteres2() + cuota.getInteres3() - saldodes))
                        || ((saldo.doubleValue() > 0) && (tipoc == TipoCobro.ADELANTO_CAPITAL) && compare > 0)) {
                    // For a future installment under ADELANTO_CAPITAL no interest is charged, so
                    // remaining cash goes straight to mora and capital.
                    if (compare > 0 && tipoc != null && tipoc == TipoCobro.ADELANTO_CAPITAL) {

                    } else {
                        // The discount is taken off the first interest only: interest 30 with
                        // discount 5 pays 25 and records 5 as discount. A discount above the
                        // interest turns the whole interest into discount, carries the rest to the
                        // next installment, and leaves interest 2 and 3 of this installment unset.
                        if (saldodes <= cuota.getInteres()) {
                            pagos.setInteres(cuota.getInteres() - saldodes);
                            pagos.setDescuento(saldodes);
                            pagos.setInteres2(cuota.getInteres2());
                            pagos.setInteres3(cuota.getInteres3());
                            saldodes = 0d;
                        } else {
                            pagos.setInteres(0.0);
                            pagos.setDescuento(cuota.getInteres());
                            saldodes -= cuota.getInteres();
                        }
                        // Only interest actually paid, not the discounted part, is taken from
                        // cash.
                        saldo = saldo.subtract(new BigDecimal(String.valueOf(pagos.getInteres())).setScale(2, RoundingMode.HALF_EVEN));
                        saldo = saldo.subtract(new BigDecimal(String.valueOf(pagos.getInteres2())).setScale(2, RoundingMode.HALF_EVEN));
                        saldo = saldo.subtract(new BigDecimal(String.valueOf(pagos.getInteres3())).setScale(2, RoundingMode.HALF_EVEN));
                    }
                    // Mora is capped by the remaining accumulated mora; capital is reached only
                    // when mora was covered in full, and takes the rest of the cash up to the
                    // installment's amortization, so cash 65 against amortization 50 pays 50 and
                    // carries 15 on.
                    pago = cuota.getMora();
                    if (saldomora < pago) {
                        pago = saldomora;
                    }
                    saldomora -= pago;
                    if (saldo.doubleValue() >= pago) {
                        pagos.setMora(pago);
                        saldo = saldo.subtract(new BigDecimal(String.valueOf(pagos.getMora())));
                        if (saldo.doubleValue() >= cuota.getAmortizacion()) {
                            pagos.setAmortizacion(cuota.getAmortizacion());
                            saldo = saldo.subtract(new BigDecimal(String.valueOf(pagos.getAmortizacion())).setScale(2, RoundingMode.HALF_EVEN));
                        } else {
                            pagos.setAmortizacion(saldo.doubleValue());
                            saldo = new BigDecimal("0.00");
                        }
                    } else {
                        pagos.setMora(saldo.doubleValue());
                        saldo = new BigDecimal("0.00");
                    }
                } else {
                    // Cash short of the discounted interest is all booked as interest and ends the
                    // loop.
                    pagos.setInteres(saldo.doubleValue());
                    saldo = new BigDecimal("0.00");
                }
                pagos.setNumeroCuota(cuota.getNumeroCuota());
                // The installment total leaves out the discount, so it equals the cash this
                // installment took.
                pagos.setSaldo(pagos.getInteres()
                        + pagos.getInteres2()
                        + pagos.getInteres3()
                        + pagos.getMora()
                        + pagos.getSeguros()
                        + pagos.getAmortizacion()
                        + pagos.getOtros());
                pagosList.add(pagos);

            }
        } else {
            // Other factors fill each category across all installments before the next: other
            // charges, insurance, mora, the three interests with the discount passed along, then
            // all remaining cash as capital.
            saldo = setPago(saldo, otros, TipoAmortizacion.OTROS)[0];
            saldo = setPago(saldo, saldoseg, TipoAmortizacion.SEGURO)[0];
            saldo = setPago(saldo, saldomora, TipoAmortizacion.MORA)[0];
            // setPago returns the new cash and the unused discount; the discount left after
            // interest 3 is not carried further.
            BigDecimal[] vresult = setPago(saldo, saldoint, TipoAmortizacion.INTERES, saldodes);
            saldo = vresult[0];
            saldodes = vresult[1].doubleValue();
            vresult = setPago(saldo, saldoint2, TipoAmortizacion.INTERES_2, saldodes);
            saldo = vresult[0];
            saldodes = vresult[1].doubleValue();
            vresult = setPago(saldo, saldoint3, TipoAmortizacion.INTERES_3, saldodes);
            saldo = vresult[0];
            saldo = setPago(saldo, saldo.doubleValue(), TipoAmortizacion.CAPITAL)[0];
        }

        // Totals of all installment payments feed the second column; its installment number ends
        // as the last entry's.
        for (ListCuotas pagos : pagosList) {
            detallePagos.setInteres(detallePagos.getInteres() + pagos.getInteres());
            detallePagos.setInteres2(detallePagos.getInteres2() + pagos.getInteres2());
            detallePagos.setInteres3(detallePagos.getInteres3() + pagos.getInteres3());
            detallePagos.setMora(detallePagos.getMora() + pagos.getMora());
            detallePagos.setOtros(detallePagos.getOtros() + pagos.getOtros());
            detallePagos.setSeguros(detallePagos.getSeguros() + pagos.getSeguros());
            detallePagos.setAmortizacion(detallePagos.getAmortizacion() + pagos.getAmortizacion());
            detallePagos.setSaldo(detallePagos.getSaldo() + pagos.getSaldo());
            detallePagos.setDescuento(detallePagos.getDescuento() + pagos.getDescuento());
            detallePagos.setNumeroCuota(pagos.getNumeroCuota());
        }
        this.fireTableDataChanged();
        // Any cash left undistributed replaces the change computed earlier as the returned value.
        if (saldo.doubleValue() > 0) {
            result = saldo.doubleValue();
        }
        return result;
    }

    /**
     * Resets to empty, non-null totals and lists so the table shows zeros instead of nulls;
     * credito and cobro are kept.
     */
    @Override
    public void clearData() {
        super.clearData();
        vuelto = 0;
        saldosAcumulados = new ListCuotas();
        detallePagos = new ListCuotas();
        pagosList = new ArrayList<>();
        cuotasList = new ArrayList<>();
        this.fireTableDataChanged();
    }

    /**
     * Refreshes the table without changing data.
     */
    public void Update() {
        this.fireTableDataChanged();
    }

    /**
     * Builds a movement for credito from the last distribution: one income detail per installment
     * and positive category, each linked back to the movement with egress zero. The movement is
     * also stored as the model's object. Needs a prior distribuirPago so pagosList is filled.
     */
    public MovCuenta getMovCuenta() {
        MovCuenta movcuenta = new MovCuenta();
        DetalleMovCuenta detalle;
        List<DetalleMovCuenta> detalleList = new ArrayList<>();
        
        movcuenta.setCuenta(credito);
        // The assignment is looked up for the credit's client with the FEIC type.
        movcuenta.setAsignacion(Tools.getAsignacion(credito.getSolicitud().getCliente(), TipoAsignacionEco.FEIC));
        for (ListCuotas pago : pagosList) {
            // interes
            if (pago.getInteres() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.INTERES);
                detalle.setIngreso(pago.getInteres());
                detalleList.add(detalle);
            }
            // interes 2
            if (pago.getInteres2() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.INTERES_2);
                detalle.setIngreso(pago.getInteres2());
                detalleList.add(detalle);
            }
            // interes 3
            if (pago.getInteres3() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.INTERES_3);
                detalle.setIngreso(pago.getInteres3());
                detalleList.add(detalle);
            }
            // seguro
            if (pago.getSeguros() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.SEGURO);
                detalle.setIngreso(pago.getSeguros());
                detalleList.add(detalle);
            }

            // mora
            if (pago.getMora() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.MORA);
                detalle.setIngreso(pago.getMora());
                detalleList.add(detalle);
            }
            // capital
            if (pago.getAmortizacion() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.CAPITAL);
                detalle.setIngreso(pago.getAmortizacion());
                detalleList.add(detalle);
            }

            //descuento
            if (pago.getDescuento() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.DESCUENTO);
                detalle.setIngreso(pago.getDescuento());
                detalleList.add(detalle);
            }
            // otros
            if (pago.getOtros() > 0) {
                detalle = new DetalleMovCuenta();
                detalle.setMovCuenta(movcuenta);
                detalle.setCuota(pago.getNumeroCuota());
                detalle.setEgreso(0d);
                detalle.setTipo(TipoAmortizacion.OTROS);
                detalle.setIngreso(pago.getOtros());
                detalleList.add(detalle);
            }
        }
        movcuenta.setDetalleMovCuentaList(detalleList);
        super.setObject(movcuenta);
        return movcuenta;
    }

    /**
     * Total owed is every component minus the discount; capital 100, interest 20, interest2 5,
     * interest3 0, mora 3, insurance 2, other 0 and discount 10 give 120.
     */
    private void calcularSaldo() {
        double saldo;
        saldo = saldosAcumulados.getAmortizacion()
                + saldosAcumulados.getInteres()
                + saldosAcumulados.getMora()
                + saldosAcumulados.getSeguros()
                + saldosAcumulados.getOtros()
                - saldosAcumulados.getDescuento();
        saldo += saldosAcumulados.getInteres2()+ saldosAcumulados.getInteres3();
        saldosAcumulados.setSaldo(saldo);
    }

    /**
     * Finds the payment entry for an installment number by linear search; when none exists it
     * returns a new entry, which setPago recognizes by its zero number and adds to the list.
     */
    private ListCuotas getPago(List<ListCuotas> pagosList, Short numeroCuota) {
        ListCuotas pago = new ListCuotas();
        for (ListCuotas cuota : pagosList) {
            if (Objects.equals(cuota.getNumeroCuota(), numeroCuota)) {
                pago = cuota;
                break;
            }
        }
        return pago;
    }

    /**
     * Same as the four-argument form with no discount.
     */
    private BigDecimal[] setPago(BigDecimal saldo, Double monto, TipoAmortizacion tipo) {
        return setPago(saldo, monto, tipo, 0d);
    }

    /**
     * Pays one category across the schedule in order and returns the cash left and the discount
     * not used. Each installment takes its own amount of the category, reduced first by any
     * discount when it is interest, then capped by what remains of saldopago.
     */
    private BigDecimal[] setPago(BigDecimal saldo, Double monto, TipoAmortizacion tipo, Double descuento) {
        BigDecimal bigmonto = new BigDecimal("0.00");
        BigDecimal bigdescuento = new BigDecimal(descuento.toString());
        BigDecimal newsaldo = saldo;
        BigDecimal saldopago;
        saldopago = new BigDecimal(monto.toString());
        // The category takes at most the cash plus the discount, because for interest the discount
        // also reduces saldopago further down.
        if (saldopago.compareTo(saldo.add(bigdescuento)) > 0) {
            saldopago = saldo.add(bigdescuento);
        }
        // Installments are not skipped by balance here; each one in order takes its amount until
        // saldopago runs out.
        for (int index = 0; (index < cuotasList.size() && saldopago.doubleValue() > 0); index++) {
            ListCuotas cuota = cuotasList.get(index);
            ListCuotas pago = getPago(pagosList, cuota.getNumeroCuota());
            boolean isinteres = false;
            switch (tipo) {
                case OTROS:
                    // Other charges have no per-installment amount, so the first installment takes
                    // all of them.
                    bigmonto = saldopago;
                    break;
                case SEGURO:
                    bigmonto = new BigDecimal(String.valueOf(cuota.getSeguros()));
                    break;
                case MORA:
                    bigmonto = new BigDecimal(String.valueOf(cuota.getMora()));
                    break;
                case INTERES:
                    bigmonto = new BigDecimal(String.valueOf(cuota.getInteres()));
                    isinteres = true;
                    break;
                case INTERES_2:
                    bigmonto = new BigDecimal(String.valueOf(cuota.getInteres2()));
                    isinteres = true;
                    break;
                case INTERES_3:
                    bigmonto = new BigDecimal(String.valueOf(cuota.getInteres3()));
                    isinteres = true;
                    break;
                case CAPITAL:
                    bigmonto = new BigDecimal(String.valueOf(cuota.getAmortizacion()));
                    break;
            }
            // With cash 40, interest owed 50 and discount 10, saldopago starts at 50. Installment
            // one with interest 30 records discount 10, drops saldopago to 40 and pays 20;
            // installment two with interest 20 pays 20, so cash 40 covers interest 50.
            if (isinteres) {
                if (bigdescuento.compareTo(bigmonto) <= 0) {
                    bigmonto = bigmonto.subtract(bigdescuento);
                    pago.setDescuento(pago.getDescuento() + bigdescuento.doubleValue());
                    if (saldopago.doubleValue()>=bigdescuento.doubleValue()) {
                        saldopago = saldopago.subtract(bigdescuento);
                    }
                    bigdescuento = new BigDecimal("0.00");
                } else {
                    // A discount larger than this installment's interest covers it entirely and
                    // carries over to the next installment.
                    bigdescuento = bigdescuento.subtract(bigmonto);
                    pago.setDescuento(pago.getDescuento() + bigmonto.doubleValue());
                    bigmonto = new BigDecimal("0.00");
                }
            }
            if (saldopago.compareTo(bigmonto) < 0) {
                bigmonto = saldopago;
            }
            // The amount overwrites this category on the entry while the entry total adds it, so
            // that total excludes the discount.
            saldopago = saldopago.subtract(bigmonto).setScale(2, RoundingMode.HALF_EVEN);
            switch (tipo) {
                case OTROS:
                    pago.setOtros(bigmonto.doubleValue());
                    break;
                case SEGURO:
                    pago.setSeguros(bigmonto.doubleValue());
                    break;
                case MORA:
                    pago.setMora(bigmonto.doubleValue());
                    break;
                case INTERES:
                    pago.setInteres(bigmonto.doubleValue());
                    break;
                case INTERES_2:
                    pago.setInteres2(bigmonto.doubleValue());
                    break;
                case INTERES_3:
                    pago.setInteres3(bigmonto.doubleValue());
                    break;
                case CAPITAL:
                    pago.setAmortizacion(bigmonto.doubleValue());
                    break;
            }
            pago.setSaldo(pago.getSaldo() + bigmonto.doubleValue());
            // A new entry gets its installment number and joins pagosList once.
            if (pago.getNumeroCuota() == 0) {
                pago.setNumeroCuota(cuota.getNumeroCuota());
                pagosList.add(pago);
            }
            // Only cash actually paid lowers the returned saldo; the discount never does.
            newsaldo = newsaldo.subtract(bigmonto).setScale(2, RoundingMode.HALF_EVEN);
        }
        BigDecimal[] result = {newsaldo,bigdescuento};
        return result;
    }
}
