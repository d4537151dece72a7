/*
 * Account-list response decoded entirely by Gson: parse renders the JSONObject to text and maps
 * each @Expose field by its serialized name.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class AuthedUsersV1 extends YunData {

    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("reason")
    public String reason;
    /**
     * Declared as List<Object>, so Gson turns each element into a generic value, with JSON objects
     * becoming maps and numbers becoming Double; for example, 3 reads back as 3.0.
     */
    @Expose
    @SerializedName("users")
    public List<Object> users;
    @Expose
    @SerializedName("is_all_login")
    public boolean isAllLogin;
    @Expose
    @SerializedName("select_rule")
    public String selectRule;
    @Expose
    @SerializedName("login_account_num_limit")
    public int loginAccountNumLimit;
    @Expose
    @SerializedName("need_register")
    public boolean needRegister;
    @Expose
    @SerializedName("in_plus_whitelist")
    public boolean inPlusWhitelist;
    @Expose
    @SerializedName("is_email_register")
    public boolean isEmailRegister;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("auth_type")
    public String authType;

    public static AuthedUsersV1 parse(JSONObject json) {
        // json must be non-null; keys missing from it keep the defaults null, false or 0.
        String js = json.toString();
        // Uses the same expose-only configuration as YunData.createGson.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(js, AuthedUsersV1.class);
    }
}
