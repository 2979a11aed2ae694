/*
 * Currency with stored codes 1 for QUETZALES and 2 for DOLARES; getEnum returns the matching
 * constant or null, and getData exposes that lookup to EnumInterface.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoMoneda implements EnumInterface {
    QUETZALES(1), DOLARES(2);

    private final int value;

    TipoMoneda(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoMoneda getEnum(int value) {
        for (TipoMoneda t : values()) {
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
