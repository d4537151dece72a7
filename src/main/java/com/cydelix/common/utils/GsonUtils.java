package com.cydelix.common.utils;

import com.google.gson.Gson;
import java.lang.reflect.Type;

/** JSON through one shared Gson; a null or empty text gives null. */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {}

    public static String toJson(Object src) { return GSON.toJson(src); }

    public static <T> T fromJson(String json, Class<T> clazz) { return StringUtils.isEmpty(json) ? null : GSON.fromJson(json, clazz); }

    public static <T> T fromJson(String json, Type type) { return StringUtils.isEmpty(json) ? null : GSON.<T>fromJson(json, type); }
}
