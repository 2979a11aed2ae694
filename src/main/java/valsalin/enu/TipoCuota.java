package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * FLAT: interest on the original amount; SOBRE_SALDO: interest on the capital still owed.
 */
public enum TipoCuota implements EnumInterface {
    FLAT(1), SOBRE_SALDO(2);

    private final int value;

    TipoCuota(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoCuota getEnum(int value) {
        for (TipoCuota t : values()) {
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
