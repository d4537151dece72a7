/*
 * A runtime-retained annotation, so reflection can read its path string from an interface or a
 * method while a call is built.
 */
package cn.norvavio.obderio.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Path appended after the @Api path. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Path {
    // Empty by default, so @Path may be written without a value.
    String value() default "";
}
