/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. Names the enum whose code an Integer field stores.
 */
package nescer.table.ant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DisplayEnum {

    Class<? extends Enum> enumClass();
}
