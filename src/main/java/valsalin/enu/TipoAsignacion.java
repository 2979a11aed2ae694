/*
 * Maps each assignment role to a fixed integer code from 1 to 3; getEnum and getData turn a stored
 * code back into the constant by linear search and give null for any other code.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Role of a client or person assigned to a request (AsignacionClientes.tipo).
 */
public enum TipoAsignacion implements EnumInterface {
    BENEFICIARIO(1), FIADOR(2), CODEUDOR(3);

    private final int value;

    TipoAsignacion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoAsignacion getEnum(int value) {
        for (TipoAsignacion t : values()) {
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
