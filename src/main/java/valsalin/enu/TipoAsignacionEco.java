/*
 * Enumerates two allocation kinds, each with a fixed integer code; getEnum maps a code back to its
 * constant, or to null for an unknown code.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoAsignacionEco implements EnumInterface {
    ADMINISTRATIVA(1), FEIC(2);

    private final int value;

    TipoAsignacionEco(int val) {
        value = val;
    }

    public int getValue() {
        return value;
    }

    public static TipoAsignacionEco getEnum(int val) {
        for (TipoAsignacionEco td : values()) {
            if (td.getValue() == val) {
                return td;
            }
        }
        return null;
    }

    /**
     * Ignores its argument and returns this constant itself.
     */
    @Override
    public Enum getData(int i) {
        return TipoAsignacionEco.getEnum(value);
    }
}
