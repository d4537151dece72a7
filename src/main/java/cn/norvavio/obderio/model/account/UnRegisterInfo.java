/*
 * Profile shown for an account not yet registered, holding nickname, avatar and auth type read as
 * strings.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class UnRegisterInfo extends YunData {

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("auth_type")
    public String auth_type;


    public UnRegisterInfo(JSONObject json) {
        super(json);
        // Null input leaves the fields null, while missing keys give empty strings.
        if (json == null) {
            return;
        }
        nickname = json.optString("nickname");
        avatar = json.optString("avatar");
        auth_type = json.optString("auth_type");
    }
}
