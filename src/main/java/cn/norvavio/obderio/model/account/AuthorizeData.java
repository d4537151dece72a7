/*
 * Holds the authorization code from a response, filled only by Gson through the authorization_code
 * key.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorizeData extends YunData {
    @Expose
    @SerializedName("authorization_code")
    private String mAuthCode;

    public String getAuthCode() {
        return mAuthCode;
    }
}
