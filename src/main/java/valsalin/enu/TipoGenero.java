/*
 * Maps three constants both to integer codes and to one-letter signs, converting from either form.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoGenero implements EnumInterface {
    MASCULINO(1), FEMENINO(2), INSTITUCION(3);

    private final int value;

    TipoGenero(int val) {
        value = val;
    }

    public int getValue() {
        return value;
    }

    public static TipoGenero getEnum(int val) {
        for (TipoGenero td : values()) {
            if (td.getValue() == val) {
                return td;
            }
        }
        return null;
    }

    /**
     * Only "F" and "I" are recognised; any other string, "M" included, gives MASCULINO.
     */
    public static TipoGenero getEnum(String val) {
        switch (val) {
            case "F":
                return FEMENINO;
            case "I":
                return INSTITUCION;
            default:
                return MASCULINO;
        }
    }

    /**
     * Ignores i and returns this constant.
     */
    @Override
    public Enum getData(int i) {
        return getEnum(value);
    }

    /**
     * Every constant but FEMENINO returns "M", so INSTITUCION also signs as "M".
     */
    public String getSign() {
        if (this == FEMENINO) {
            return "F";
        } else {
            return "M";
        }
    }
}
