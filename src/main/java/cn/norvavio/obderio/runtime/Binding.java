package cn.norvavio.obderio.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Where a response field is read from: "body" or "header.<name>". */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Binding {
    String value();
}
