/*
 * Keeps annotations keyed by their annotation type, so one can be looked up by class after several
 * arrays are merged.
 */
package obderio.request;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

class AnnotationMap {
    private Map<Class, Object> annotations = new HashMap<>();

    public AnnotationMap() {}

    public void addAnnotations(Annotation[] annotations){
        for (Annotation annotation : annotations) {
            Class<? extends Annotation> aClass = annotation.annotationType();
            // A later array replaces an earlier entry of the same type, so method annotations
            // added after class ones win.
            this.annotations.put(aClass, annotation);
        }
    }
    public <T> T getAnnotation(Class<T> annotation) {
        return (T) this.annotations.get(annotation);
    }
}
