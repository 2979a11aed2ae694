/*
 * Each document type pairs a stored code from 1 to 3 with a one-letter sign. getEnum resolves a
 * stored code by scanning values() and returns null for an unknown one, and getData offers the
 * same lookup through EnumInterface. Renaming a constant changes what name-based matching accepts.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Identification document; getSign is the FEIC code. ImpAsociadosTM matches the constant names.
 */
public enum TipoIdentificacion implements EnumInterface {
    DPI(1, "D"), PASAPORTE(2, "P"), CEDULA(3, "C");

    private final int value;
    private final String sign;

    TipoIdentificacion(int value, String sign) {
        this.value = value;
        this.sign = sign;
    }

    public int getValue() {
        return value;
    }

    public static TipoIdentificacion getEnum(int value) {
        for (TipoIdentificacion t : values()) {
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
