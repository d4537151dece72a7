/*
 * Picks a parser from the raw class of the requested type, or returns null so a chain of factories
 * moves on to the next one. Response models (YunRespData) are built by bind, which fills annotated
 * fields from the body or the headers. Other YunData types go through a Gson that reads only
 * @Expose fields. Parse failures come back as YunJsonException carrying the raw line.
 */
package parser;

import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.model.YunData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;
import java.util.Map;

import app.http.HttpResult;
import cn.norvavio.obderio.model.YunRespData;
import cn.norvavio.obderio.runtime.Binding;

import obderio.request.JsonParser2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for the types the api interfaces return: void, String and JSONObject as they come, and
 * YunData models through their exposed fields. Other types are left to the next factory.
 */
public class DefaultParserFactory implements JsonParser2.JsonParserFactory {
    /**
     * Built once and shared; Gson instances are thread-safe.
     */
    private static final Gson EXPOSED = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public JsonParser2 create(Type type) {
        // The raw class of a parameterized type, so Foo<Bar> matches as Foo.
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
        // Checked before YunData, so a class assignable to both goes through bind.
        if (YunRespData.class.isAssignableFrom(raw)) {
            return (ret, line, t) -> bind(raw, ret, line);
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

    /** A response model: its @Binding fields take the JSON body (as the model's body type) or a header's values. */
    private static Object bind(Class<?> raw, HttpResult ret, String line) throws YunJsonException {
        try {
            // Parsing "{}" lets Gson create an instance with no fields set.
            Object model = new Gson().fromJson("{}", raw);
            // Walks up to Object, so @Binding fields declared in superclasses are filled too.
            for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Binding b = f.getAnnotation(Binding.class);
                    if (b == null) continue;
                    f.setAccessible(true);
                    if ("body".equals(b.value())) {
                        // A field typed by a type variable takes the first type argument of raw's
                        // direct superclass. For example, class R extends Resp<User> reads the
                        // body as User. Any other field uses its own generic type.
                        Type body = f.getGenericType() instanceof TypeVariable && raw.getGenericSuperclass() instanceof ParameterizedType
                                ? ((ParameterizedType) raw.getGenericSuperclass()).getActualTypeArguments()[0] : f.getGenericType();
                        f.set(model, new Gson().fromJson(line, body));
                    } else if (b.value().startsWith("header.") && ret != null && ret.getHeaderMap() != null) {
                        for (Map.Entry<String, List<String>> h : ret.getHeaderMap().entrySet()) {
                            // Header names match ignoring case, and the 7 skips "header.". So
                            // "header.ETag" matches a header named etag, and the field gets that
                            // header's whole list of values.
                            if (b.value().substring(7).equalsIgnoreCase(h.getKey())) f.set(model, h.getValue());
                        }
                    }
                }
            }
            return model;
        } catch (JsonParseException | IllegalAccessException e) {
            throw new YunJsonException(line, new JSONException(e.toString()));
        }
    }
}
