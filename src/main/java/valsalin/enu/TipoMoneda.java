package valsalin.enu;

import nescer.table.enu.EnumInterface;

public enum TipoMoneda implements EnumInterface {
    QUETZALES(1, "GTQ"), DOLARES(2, "USD");

    private final int value;
    private final String codigo;

    TipoMoneda(int value, String codigo) {
        this.value = value;
        this.codigo = codigo;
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

    public String getCodigo() {
        return codigo;
    }
}
