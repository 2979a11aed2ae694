/*
 * Each civil status carries a stored integer code from 1 to 5 and a one-letter sign; getEnum finds
 * the constant for a code by linear search and returns null when none matches, and getData
 * forwards to it for EnumInterface.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Civil status; getSign is the one-letter FEIC code.
 */
public enum TipoEC implements EnumInterface {
    SOLTERO(1, "S"), CASADO(2, "C"), UNIDO(3, "U"), DIVORCIADO(4, "D"), VIUDO(5, "V");

    private final int value;
    private final String sign;

    TipoEC(int value, String sign) {
        this.value = value;
        this.sign = sign;
    }

    public int getValue() {
        return value;
    }

    public static TipoEC getEnum(int value) {
        for (TipoEC t : values()) {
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
