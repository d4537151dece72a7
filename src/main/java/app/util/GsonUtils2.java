/*
 * Holds one shared Gson instance that reads and writes only fields marked with Gson's Expose
 * annotation. The list and map parsers return an empty collection instead of throwing.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils2 {

    /**
     * Created lazily by getGson without locking, so concurrent first calls may each build one;
     * they are configured identically and the last assignment stays.
     */
    private static Gson gson = null;

    public static Gson getGson() {
        if (gson == null) {
            // Fields without Expose are skipped in both directions, so model classes must annotate
            // every field they want in JSON.
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    /**
     * 将json字符串转化为指对象
     *
     * @param jsonStr mJsonStr
     * @param tClass  tClass
     * @return T T
     */
    public static <T> T fromJson(String jsonStr, Class<T> tClass) {
        // Unlike the list and map helpers, a parse error here propagates to the caller.
        return getGson().fromJson(jsonStr, tClass);
    }

    public static <T> List<T> fromJsonList(String json, TypeToken tTypeToken) {
        try {
            if (TextUtils.isEmpty(json)) {
                return new ArrayList<>();
            }

            // The cast to ArrayList is checked at run time; if the token yields another type, the
            // ClassCastException is caught and an empty list is returned.
            return (ArrayList) getGson().fromJson(json, tTypeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static <K, V> Map<K, V> fromJsonMap(String json, TypeToken keyValueToken) {
        try {
            // Null or empty input and any parse failure all give a new empty HashMap.
            if (TextUtils.isEmpty(json)) {
                return new HashMap<>();
            }
            return getGson().fromJson(json, keyValueToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * 将对象转化为json字符串
     *
     * @param t   mT
     * @param <T> mT
     * @return String String
     */
    public static <T> String toJson(T t) {
        return getGson().toJson(t);
    }
}
