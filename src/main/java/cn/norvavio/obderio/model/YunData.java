/*
 * Base for the response models: it converts between org.json objects and model instances by going
 * through JSON text and a Gson that sees only @Expose fields. Subclasses either parse JSONObject
 * keys in their own constructors or rely on Gson through fromJsonObject.
 */
package cn.norvavio.obderio.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YunData implements Serializable {
    private static final long serialVersionUID = 20210311L;
    protected static final JSONObject emptyJson = new JSONObject();

    public YunData() {
    }

    /**
     * A fresh Gson is built on each call, but every call applies the same expose-only rule.
     */
    protected static Gson createGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * Gson creates the instance itself, so subclass constructors taking a JSONObject are not run;
     * a null json throws NullPointerException at toString.
     */
    public static <T extends YunData> T fromJsonObject(JSONObject json, Class<T> timesSignCls) throws JsonSyntaxException {
        return createGson().fromJson(json.toString(), timesSignCls);
    }

    /**
     * Does nothing with json; subclasses call it before parsing their own fields.
     */
    public YunData(JSONObject json) {
    }

    public JSONObject toJsonObject() throws JSONException {
        return toJsonObject(this);
    }

    public static JSONObject toJsonObject(YunData data) throws JSONException {
        return new JSONObject(createGson().toJson(data));
    }
}
