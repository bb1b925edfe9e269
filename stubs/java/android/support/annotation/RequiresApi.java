/*
 * Stand-in for android.support.annotation.RequiresApi (support-annotations, not served here):
 * marks code that needs the given API level; only the element the project uses.
 */
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresApi {
    // Required here; the library gives api a default of 1.
    int api();
}
