/*
 * Five migratory conditions, numbered 1 to 5, each convertible back from its number.
 */
package valsalin.ive;

import nescer.table.enu.EnumInterface;

/**
 * Migratory condition of a foreigner; FEIC sends getValue().
 */
public enum TipoCMigratoria implements EnumInterface {
    RESIDENTE_TEMPORAL(1), RESIDENTE_PERMANENTE(2), TURISTA(3), TRANSEUNTE(4), OTRA(5);

    private final int value;

    TipoCMigratoria(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search by value. Any number outside 1 to 5 returns null, and getData passes that null
     * on.
     */
    public static TipoCMigratoria getEnum(int value) {
        for (TipoCMigratoria t : values()) {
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
