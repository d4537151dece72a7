/*
 * Reads a user's exp, level and wealth, which are required: getLong throws JSONException if any is
 * missing or not numeric. It also reads an optional "vip" object, passed to Vip.fromJson; vip is
 * null when that key is absent.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo extends YunData {

    private static final long serialVersionUID = 2848690811173021102L;
    @Expose
    @SerializedName("vip")
    public final Vip vip;

    @Expose
    @SerializedName("exp")
    public final long exp;

    @Expose
    @SerializedName("level")
    public final long level;

    @Expose
    @SerializedName("wealth")
    public final long wealth;

    public VipInfo(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        JSONObject vipDict = jsonObject.optJSONObject("vip");
        this.exp = jsonObject.getLong("exp");
        this.level = jsonObject.getLong("level");
        this.wealth = jsonObject.getLong("wealth");
        this.vip = (vipDict != null) ? Vip.fromJson(vipDict) : null;
    }

}
