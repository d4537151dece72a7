/*
 * Gson deserializer that turns a JSON array of layouts into a list of strings. String entries are
 * kept as they are, object entries contribute their layout_type value, and other elements are
 * dropped. A null or non-array input gives an empty list rather than null.
 */
package cn.norvavio.yun.meeting.common.bean.server.layout;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScreenLayoutListTypeAdapter implements JsonDeserializer<List<String>> {
    @Override
    public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<String> list = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (JsonElement element : array) {
                if (element.isJsonPrimitive()) {
                    JsonPrimitive primitive = element.getAsJsonPrimitive();
                    if (primitive.isString()) {
                        String temp = primitive.getAsString();
                        list.add(temp);
                    }
                } else if (element.isJsonObject()) {
                    try {
                        JsonElement layout_type = element.getAsJsonObject().get("layout_type");
                        if (layout_type != null && layout_type.isJsonPrimitive()) {
                            // A non-string primitive is turned into its text form, e.g. a
                            // layout_type of 3 becomes "3".
                            list.add(layout_type.getAsString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }
}
