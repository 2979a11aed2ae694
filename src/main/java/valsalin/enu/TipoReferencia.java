/*
 * Reference kinds with stored codes 1 for PERSONAL and 2 for FAMILIAR; getEnum scans the constants
 * and returns null for other codes, and getData forwards to it.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoReferencia implements EnumInterface {
    PERSONAL(1), FAMILIAR(2);

    private final int value;

    TipoReferencia(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoReferencia getEnum(int value) {
        for (TipoReferencia t : values()) {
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
