// Stand-in for androidx.annotation (androidx.annotation:annotation): the served 1.6.0 jar holds no classes.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MainThread {
}
