/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project.
 */
package nescer.table.enu;

public enum TipoEstado {
    DESHABILITADO(0), HABILITADO(1);

    private final int value;

    TipoEstado(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
