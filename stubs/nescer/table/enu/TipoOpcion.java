/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project.
 */
package nescer.table.enu;

public enum TipoOpcion implements EnumInterface {
    NO(0), SI(1);

    private final int value;

    TipoOpcion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoOpcion getEnum(int value) {
        for (TipoOpcion t : values()) {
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
