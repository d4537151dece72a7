/*
 * Parses a membership record: expiry time, member id, advert flag, name and an optional list of
 * enabled memberships built by VipEnabled.parseList. Missing scalars default to 0, false or an
 * empty string.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vip extends YunData {

    private static final long serialVersionUID = 6235096065524954304L;
    @Expose
    @SerializedName("expire_time")
    public final long expire_time;

    @Expose
    @SerializedName("memberid")
    public final long memberid;

    @Expose
    @SerializedName("has_ad")
    public final boolean has_ad;

    @Expose
    @SerializedName("name")
    public final String name;

    @Expose
    @SerializedName("enabled")
    public final ArrayList<VipEnabled> enabled;

    public Vip(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.expire_time = jsonObject.optLong("expire_time");
        this.memberid = jsonObject.optLong("memberid");
        // Only an integer value of exactly 1 sets has_ad; 0, 2, a missing key or a non-numeric
        // value all give false.
        this.has_ad = jsonObject.optInt("has_ad") == 1;
        this.name = jsonObject.optString("name");
        // Stays null, not empty, when "enabled" is absent or not an array; otherwise every element
        // must be a JSON object or parsing throws.
        ArrayList<VipEnabled> enabled = null;
        final JSONArray jsonArray = jsonObject.optJSONArray("enabled");
        if (jsonArray != null) {
            enabled = VipEnabled.parseList(jsonArray);
        }
        this.enabled = enabled;
    }

    public static Vip fromJson(JSONObject jsonObject) throws JSONException {
        return new Vip(jsonObject);
    }

}
