/*
 * Lets Gson skip fields marked with JsonIgnore in one direction and skip one chosen class
 * entirely. Each instance covers one direction: serialize true reads the annotation's serialize
 * attribute, false reads its deserialize attribute.
 */
package cn.norvavio.yun.meetingsdk.util.gson;

import cn.norvavio.yun.meetingsdk.bean.retention.JsonIgnore;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class JsonIgnoreExclusionStrategy implements ExclusionStrategy {
    private final boolean serialize;

    /**
     * Compared by identity in shouldSkipClass; the one-argument constructor leaves it null, so no
     * real class matches.
     */
    Class<?> tClass;

    public JsonIgnoreExclusionStrategy(boolean serialize) {
        this.serialize = serialize;
    }

    public JsonIgnoreExclusionStrategy(boolean serialize, Class<?> tClass) {
        this.tClass=tClass;
        this.serialize = serialize;
    }

    /**
     * Skips only the exact class given. A subclass of tClass is a different Class object and is
     * not skipped.
     */
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        if(clazz == tClass){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        final JsonIgnore ignore = f.getAnnotation(JsonIgnore.class);

        if (ignore == null) {
            return false;
        } else {
            // For example, a field marked serialize true and deserialize false is dropped by a
            // serializing instance and kept by a deserializing one. Fields without the annotation
            // are never skipped.
            return serialize ? ignore.serialize() : ignore.deserialize();
        }

    }
}
