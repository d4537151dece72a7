package cn.norvavio.yun.meetingsdk.util;

import java.util.HashMap;

/** A HashMap holding one key and its value, for event and request parameters. */
public final class ParamMapFactory {
    private ParamMapFactory() {
    }

    public static HashMap<String, Object> create(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, Object> of(String key, Object value) {
        return create(key, value);
    }

    public static HashMap<String, Object> newMap(String key, Object value) {
        return create(key, value);
    }
}
