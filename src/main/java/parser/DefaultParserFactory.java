package parser;

import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.model.YunData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import obderio.request.JsonParser2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for the types the api interfaces return: void, String and JSONObject as they come, and
 * YunData models through their exposed fields. Other types are left to the next factory.
 */
public class DefaultParserFactory implements JsonParser2.JsonParserFactory {
    private static final Gson EXPOSED = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public JsonParser2 create(Type type) {
        final Class<?> raw = TypeToken.get(type).getRawType();
        if (raw == void.class || raw == Void.class) {
            return (ret, line, t) -> null;
        }
        if (raw == String.class) {
            return (ret, line, t) -> line;
        }
        if (raw == JSONObject.class) {
            return (ret, line, t) -> {
                try {
                    return new JSONObject(line);
                } catch (JSONException e) {
                    throw new YunJsonException(line, e);
                }
            };
        }
        if (YunData.class.isAssignableFrom(raw)) {
            return (ret, line, t) -> {
                try {
                    return EXPOSED.fromJson(line, t);
                } catch (JsonParseException e) {
                    throw new YunJsonException(line, new JSONException(e));
                }
            };
        }
        return null;
    }
}
