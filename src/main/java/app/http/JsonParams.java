/*
 * Builds a JSON object key by key for RequestBody. put chains calls and turns a JSONException into
 * an IllegalArgumentException that names the key and value.
 */
package app.http;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    private JSONObject json = new JSONObject();

    public String toJsonString() {
        return this.json.toString();
    }

    public JsonParams put(String key, Object value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad param, key=" + key + " value=" + value);
        }
        return this;
    }
}
