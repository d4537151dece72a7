/*
 * Hands out one Gson instance shared by all callers, so every module serializes with the same
 * default settings.
 */
package cn.norvavio.yun.meetingbase.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Shared Gson for the meeting modules. */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson NormalGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null or unparsable text. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Syntax and type mismatches surface as JsonParseException subclasses and become null
            // here, so callers must null-check the result.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
