package cn.norvavio.yun.meetingbase.util;

import org.json.JSONObject;

/** Reads single top-level fields of a JSON object text; bad JSON counts as a missing field. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static boolean isContainKeyForJson(String key, String json) {
        JSONObject obj = parse(json);
        return obj != null && key != null && obj.has(key);
    }

    public static int getInt(String json, String key, int defaultValue) {
        JSONObject obj = parse(json);
        return obj == null ? defaultValue : obj.optInt(key, defaultValue);
    }

    /** The field as text (objects and arrays as their JSON); "" when missing. */
    public static String getString(String json, String key) {
        JSONObject obj = parse(json);
        if (obj == null || obj.isNull(key)) return "";
        return obj.opt(key) == null ? "" : String.valueOf(obj.opt(key));
    }

    private static JSONObject parse(String json) {
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
