package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Day count of an interest period: EXACTO counts calendar days, COMERCIAL 30-day months.
 */
public enum TipoIntervalo implements EnumInterface {
    EXACTO(1), COMERCIAL(2);

    private final int value;

    TipoIntervalo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoIntervalo getEnum(int value) {
        for (TipoIntervalo t : values()) {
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
