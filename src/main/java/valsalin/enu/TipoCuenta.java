/*
 * Account type with stored codes 1 for AHORRO and 2 for CREDITO; getEnum searches values() and
 * returns null for any other code, and getData delegates to it.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoCuenta implements EnumInterface {
    AHORRO(1), CREDITO(2);

    private final int value;

    TipoCuenta(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoCuenta getEnum(int value) {
        for (TipoCuenta t : values()) {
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
