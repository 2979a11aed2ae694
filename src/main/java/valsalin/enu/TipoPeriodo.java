/*
 * Period codes are 1 for DIAS and 4 for MENSUAL, with no constants for 2 or 3, so getEnum returns
 * null for those, as it does for any unmatched code; getData delegates to it.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Payment period; DIAS means on the days of month listed in Periodos.parametros.
 */
public enum TipoPeriodo implements EnumInterface {
    DIAS(1), MENSUAL(4);

    private final int value;

    TipoPeriodo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoPeriodo getEnum(int value) {
        for (TipoPeriodo t : values()) {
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
