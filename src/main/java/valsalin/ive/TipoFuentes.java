/*
 * Eight income sources numbered 0 to 7, each with a short code, such as "NP" for NEGOCIO_PROPIO.
 */
package valsalin.ive;

import nescer.table.enu.EnumInterface;

/**
 * Source of an income row (InformacionEconomica.tipof); getSign is the FEIC code of other sources.
 */
public enum TipoFuentes implements EnumInterface {
    NINGUNO(0, "N"), RTU(1, "R"), NEGOCIO_PROPIO(2, "NP"), RELACION_DEPENDENCIA(3, "RD"), REMESAS(4, "RE"), RENTAS(5, "AR"), PENSION(6, "JP"), OTROS(7, "O");

    private final int value;
    private final String sign;

    TipoFuentes(int value, String sign) {
        this.value = value;
        this.sign = sign;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over the constants. 0 yields NINGUNO, and any number outside 0 to 7 yields
     * null, which getData returns unchanged.
     */
    public static TipoFuentes getEnum(int value) {
        for (TipoFuentes t : values()) {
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

    public String getSign() {
        return sign;
    }
}
