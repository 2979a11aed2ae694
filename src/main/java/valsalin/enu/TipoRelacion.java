/*
 * Maps each relationship kind to a fixed code from 1 to 6 and back; getData serves generic table
 * code that holds only the code.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoRelacion implements EnumInterface {
    CONYUGE(1), HIJO(2), PADRE(3), MADRE(4), HERMANO(5), OTRO(6);

    private final int value;

    TipoRelacion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoRelacion getEnum(int value) {
        for (TipoRelacion t : values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        // Unknown codes, such as 7, give null.
        return null;
    }

    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
