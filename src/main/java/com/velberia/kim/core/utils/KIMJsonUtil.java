/*
 * Turns objects into JSON and JSON back into objects through one Gson instance. Each parse
 * overload returns null for empty input before reaching Gson, and returns null when Gson fails to
 * parse.
 */
package com.velberia.kim.core.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** The KIM core's one Gson: null or unparsable JSON gives null, never an exception. */
public final class KIMJsonUtil {
    /**
     * One instance for every caller, since a Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private KIMJsonUtil() {}

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A Type keeps generic arguments, such as a TypeToken's list element type, that a Class would
     * lose.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
