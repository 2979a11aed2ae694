package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * FACTOR_DIA: interest accrues by day up to the payment date; FACTOR_PLAZO: by instalment due date.
 */
public enum TipoFactor implements EnumInterface {
    FACTOR_DIA(1), FACTOR_PLAZO(2);

    private final int value;

    TipoFactor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoFactor getEnum(int value) {
        for (TipoFactor t : values()) {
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
