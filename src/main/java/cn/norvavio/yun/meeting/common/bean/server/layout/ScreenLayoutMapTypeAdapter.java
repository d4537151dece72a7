/*
 * Gson deserializer for a two-level layout map of outer key → inner key → list of layout strings,
 * as used for room screen layouts.
 */
package cn.norvavio.yun.meeting.common.bean.server.layout;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenLayoutMapTypeAdapter implements JsonDeserializer<HashMap<String, HashMap<String, List<String>>>> {

    /**
     * Flattens one array using the same rules as ScreenLayoutListTypeAdapter: strings are kept,
     * objects give their layout_type, and anything else is skipped, with a per-element catch.
     */
    private List<String> parseLayoutList(JsonArray jsonArray) {
        List<String> list = new ArrayList<>();
        for (JsonElement item : jsonArray) {
            if (item.isJsonPrimitive()) { // 字符串形式的布局
                JsonPrimitive primitive = item.getAsJsonPrimitive();
                if (primitive.isString()) {
                    String temp = primitive.getAsString();
                    list.add(temp);
                }
            } else if (item.isJsonObject()) { // 对象形式的布局，取 layout_type
                try {
                    JsonObject jsonObject = item.getAsJsonObject();
                    JsonElement element = jsonObject.get("layout_type");
                    if (element != null && element.isJsonPrimitive()) {
                        list.add(element.getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public HashMap<String, HashMap<String, List<String>>> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        HashMap<String, HashMap<String, List<String>>> map = new HashMap<>();
        if (json != null && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                if (value != null && value.isJsonObject()) {
                    JsonObject childObject = value.getAsJsonObject();
                    HashMap<String, List<String>> mapChild = new HashMap<>();
                    for (Map.Entry<String, JsonElement> childEntry : childObject.entrySet()) {
                        String childKey = childEntry.getKey();
                        JsonElement jsonArray = childEntry.getValue();
                        if (jsonArray != null && jsonArray.isJsonArray()) {
                            JsonArray array = jsonArray.getAsJsonArray();
                            List<String> list = parseLayoutList(array);
                            mapChild.put(childKey, list);
                        }
                    }
                    // The outer key is stored even when every inner entry was skipped, so an
                    // object like {"3":{}} still yields key "3" with an empty map.
                    map.put(key, mapChild);
                }
            }
        }
        return map;
    }
}
