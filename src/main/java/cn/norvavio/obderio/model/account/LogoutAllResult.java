/*
 * Result of logging out all sessions, holding only the result string copied from the reply.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class LogoutAllResult extends YunData {

    @Expose
    @SerializedName("result")
    public String result;

    /**
     * json must be non-null; an absent key yields the empty string.
     */
    public static LogoutAllResult parse(JSONObject json) {
        LogoutAllResult loginResult = new LogoutAllResult();
        loginResult.result = json.optString("result");
        return loginResult;
    }
}
