/*
 * Holds the md5 and sha1 strings taken from a JSON object; each becomes an empty string when its
 * key is missing.
 */
package cn.norvavio.obderio.model.company;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class CHashes extends YunData {

    @Expose
    @SerializedName("md5")
    public final String md5;

    @Expose
    @SerializedName("sha1")
    public final String sha1;

    public CHashes(JSONObject jsonObject) {
        super(jsonObject);
        this.md5 = jsonObject.optString("md5");
        this.sha1 = jsonObject.optString("sha1");
    }
}
