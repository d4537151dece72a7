/*
 * Second-verification status for a user, plus the wechat and qq statuses, read as strings from a
 * JSONObject.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class TwiceVerifyStatusInfo extends YunData {

    @Expose
    @SerializedName("userid")
    public String userid;

    // 二次验证状态
    @Expose
    @SerializedName("twice_verify_status")
    public String twice_verify_status;

    // 微信二次验证状态
    @Expose
    @SerializedName("wechat_verify_status")
    public String wechat_verify_status;

    // qq二次验证状态
    @Expose
    @SerializedName("qq_verify_status")
    public String qq_verify_status;


    public TwiceVerifyStatusInfo(JSONObject json) {
        super(json);
        // Null input returns early and leaves every field null, while a missing key otherwise
        // gives an empty string, so callers can meet two different absent values.
        if (json == null) {
            return;
        }
        userid = json.optString("userid");
        twice_verify_status = json.optString("twice_verify_status");
        qq_verify_status = json.optString("qq_verify_status");
        wechat_verify_status = json.optString("wechat_verify_status");
    }

}
