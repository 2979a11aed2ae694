package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Kind of loan collection: MINIMO leaves the capital out, the ADELANTO kinds pay ahead of the due
 * dates.
 */
public enum TipoCobro implements EnumInterface {
    NORMAL(1), MINIMO(2), ADELANTO(3), ADELANTO_CAPITAL(4);

    private final int value;

    TipoCobro(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoCobro getEnum(int value) {
        for (TipoCobro t : values()) {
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
