/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. An enum stored as an Integer code.
 */
package nescer.table.enu;

public interface EnumInterface {

    int getValue();

    Enum getData(int value);
}
