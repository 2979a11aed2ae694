/*
 * Country constants carry codes 1 to 12 in declaration order; getEnum resolves a code by linear
 * scan and returns null when none matches, and getData delegates to it.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

/**
 * Country, stored as its Integer code.
 */
public enum TipoPais implements EnumInterface {
    GT(1), SV(2), HN(3), NI(4), CR(5), PA(6), BZ(7), MX(8), US(9), CA(10), CO(11), ES(12);

    private final int value;

    TipoPais(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoPais getEnum(int value) {
        for (TipoPais t : values()) {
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

    /**
     * The ISO 3166 two-letter code, which is the constant's name.
     */
    public String getCodigo() {
        // For example, TipoPais.getEnum(1).getCodigo() returns "GT", so renaming a constant
        // changes the code it reports.
        return name();
    }
}
