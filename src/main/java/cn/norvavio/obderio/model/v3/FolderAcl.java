/*
 * Wraps the single "modify" flag of a folder's access object, read as 0 when the key is absent.
 * fromJson adds a null guard so callers can pass optJSONObject results straight in.
 */
package cn.norvavio.obderio.model.v3;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderAcl extends YunData {
    @Expose @SerializedName("modify") public final int modify;

    public FolderAcl(JSONObject json) throws JSONException {
        super(json);

        modify = json.optInt("modify");
    }

    public static FolderAcl fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;
        return new FolderAcl(json);
    }
}
