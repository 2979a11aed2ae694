/*
 * Two ways a client can act, each with a numeric value and a one-letter code.
 */
package valsalin.ive;

import nescer.table.enu.EnumInterface;

/**
 * Capacity in which the client acts in the FEIC form; getSign is its code.
 */
public enum TipoActuacion implements EnumInterface {
    CLIENTE(1, "C"), REPRESENTANTE(2, "R");

    private final int value;
    private final String sign;

    TipoActuacion(int value, String sign) {
        this.value = value;
        this.sign = sign;
    }

    public int getValue() {
        return value;
    }

    /**
     * Finds the constant by numeric value with a linear search; any value other than 1 or 2 gives
     * null.
     */
    public static TipoActuacion getEnum(int value) {
        for (TipoActuacion t : values()) {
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

    public String getSign() {
        return sign;
    }
}
