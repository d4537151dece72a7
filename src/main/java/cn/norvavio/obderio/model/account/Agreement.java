/*
 * Agreement record read key by key from a JSONObject, with a factory that returns null for null
 * input.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Agreement extends YunData {
    @Expose
    @SerializedName("id")
    public final int id;

    @Expose
    @SerializedName("name")
    public final String name;

    @Expose
    @SerializedName("displayname")
    public final String displayname;

    @Expose
    @SerializedName("content")
    public final String content;

    @Expose
    @SerializedName("diff")
    public final String diff;

    @Expose
    @SerializedName("version")
    public final String version;

    /**
     * isAffect is the only non-final field, so it can change after parsing.
     */
    @Expose
    @SerializedName("is_affect")
    public int isAffect;

    /**
     * json must be non-null; parseOrNull is the null-tolerant entry point.
     */
    public Agreement(JSONObject json) {
        super(json);
        // opt getters do not throw on a missing key: absent numbers become 0 and absent strings
        // the empty string.
        id = json.optInt("id");
        name = json.optString("name");
        displayname = json.optString("displayname");
        content = json.optString("content");
        diff = json.optString("diff");
        version = json.optString("version");
        isAffect = json.optInt("is_affect");
    }

    public static Agreement parseOrNull(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new Agreement(json);
    }
}
