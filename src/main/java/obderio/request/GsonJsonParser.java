/*
 * Deserializes a response line into the requested type with Gson, turning Gson syntax errors into
 * YunJsonException.
 */
package obderio.request;

import cn.norvavio.obderio.exception.YunJsonException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import app.http.HttpResult;

import org.json.JSONException;

public class GsonJsonParser implements JsonParser2 {
    private final Gson gson;

    public GsonJsonParser() {
        gson = new GsonBuilder().create();
    }

    @Override
    public Object parse(HttpResult ret, String line, Type type) throws YunJsonException {
        try {
            return gson.fromJson(line, type);
        } catch (JsonSyntaxException e) {
            // The raw line is kept in the exception, and the Gson error is wrapped in a
            // JSONException cause.
            throw new YunJsonException(line, new JSONException(e));
        }
    }
}
