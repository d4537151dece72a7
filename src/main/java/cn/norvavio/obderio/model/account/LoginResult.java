/*
 * Login reply parsed from a JSONObject, with its nested session object handed to Session.fromJson
 * when present.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;
import cn.norvavio.obderio.model.session.Session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends YunData {
    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("changepwd")
    public String changepwd;

    @Expose
    @SerializedName("session")
    public Session session;


    public LoginResult(JSONObject json) throws JSONException {
        super(json);
        // Null input returns early, leaving every field null.
        if (json == null) {
            return;
        }
        result = json.optString("result");
        msg = json.optString("msg");
        changepwd = json.optString("changepwd");
        msg = json.optString("msg");

        // A missing or non-object session key leaves session null, so callers must check it before
        // use.
        JSONObject jo = json.optJSONObject("session");
        if (jo != null) {
            session = Session.fromJson(jo);
        }
    }

    public static LoginResult parse(JSONObject json) throws JSONException {
        return new LoginResult(json);
    }
}
