/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. A field's title in a table and whether its cell may be edited.
 */
package nescer.table.ant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DisplayName {

    String displayName();

    boolean edit();
}
