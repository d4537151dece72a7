package cn.norvavio.yun.meetingsdk.bean.retention;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field that Gson leaves out (see JsonIgnoreExclusionStrategy), per direction. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonIgnore {
    boolean serialize() default true;

    boolean deserialize() default true;
}
