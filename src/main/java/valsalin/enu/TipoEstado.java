/*
 * Enabled state with codes 0 for DESHABILITADO and 1 for HABILITADO; getEnum scans the constants
 * and returns null for any other code, and getData delegates to it.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoEstado implements EnumInterface {
    DESHABILITADO(0), HABILITADO(1);

    private final int value;

    TipoEstado(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoEstado getEnum(int value) {
        for (TipoEstado t : values()) {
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
