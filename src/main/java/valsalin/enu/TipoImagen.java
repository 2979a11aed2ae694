/*
 * Pairs three image kinds, NINGUNO being code 0, with integer codes, and looks up a constant by
 * its code, giving null if none matches.
 */
package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoImagen implements EnumInterface {
    NINGUNO(0), FOTO(1), FIRMA(2);

    private final int value;

    TipoImagen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    public static TipoImagen getEnum(int value) {
        for (TipoImagen ti : values()) {
            if (ti.getValue() == value) {
                return ti;
            }
        }
        return null;
    }

    /**
     * Uses its argument as the code to look up, not this constant's own value.
     */
    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
