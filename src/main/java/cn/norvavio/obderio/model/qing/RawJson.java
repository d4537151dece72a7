/*
 * Holds a JSON object parsed from text and can write it back out as a JSON string.
 */
package cn.norvavio.obderio.model.qing;

import org.json.JSONException;
import org.json.JSONObject;

public class RawJson {
    private JSONObject json;

    public RawJson(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    /**
     * Returns null rather than throwing when the text is not valid JSON.
     */
    public static RawJson parse(String json) {
        try {
            return new RawJson(json);
        } catch (JSONException e) {
        }

        return null;
    }

    public String toJsonString() {
        return this.json.toString();
    }
}
