/*
 * Enumerates amount kinds with integer codes 1 to 8. getEnum maps a stored code back to its
 * constant by scanning values() and returns null for an unknown code; getData exposes the same
 * lookup through EnumInterface.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Kind of amount in an instalment or in a booked movement detail (DetalleMovCuenta.tipo).
 */
public enum TipoAmortizacion implements EnumInterface {
    CAPITAL(1), INTERES(2), INTERES_2(3), INTERES_3(4), MORA(5), SEGURO(6), OTROS(7), DESCUENTO(8);

    private final int value;

    TipoAmortizacion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoAmortizacion getEnum(int value) {
        for (TipoAmortizacion t : values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        return null;
    }

    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
