/*
 * Account-switch reply decoded by Gson from a JSONObject's text, including a list of User entries
 * that describe each account available for switching. Only @Expose fields are mapped, under their
 * serialized names. Keys absent from the reply leave Java defaults.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class SwitchUsers extends YunData {

    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("reason")
    public String reason;
    @Expose
    @SerializedName("users")
    public List<User> users;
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
    @Expose
    @SerializedName("is_second_phone")
    public boolean isSecondPhone;

    /**
     * json must be non-null. Gson uses the implicit no-argument constructor, so missing booleans
     * are false, ints 0 and references null.
     */
    public static SwitchUsers parse(JSONObject json) {
        String js = json.toString();
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(js, SwitchUsers.class);
    }

    /**
     * Static nested class, so Gson can create it without an enclosing SwitchUsers.
     */
    public static class User extends YunData {
        @Expose
        @SerializedName("userid")
        public String userid;
        @Expose
        @SerializedName("nickname")
        public String nickname;
        @Expose
        @SerializedName("company_name")
        public String companyName;
        @Expose
        @SerializedName("company_logo")
        public String companyLogo;
        @Expose
        @SerializedName("company_id")
        public long companyId;
        @Expose
        @SerializedName("is_login")
        public boolean isLogin;
        @Expose
        @SerializedName("is_show_delete")
        public boolean isShowDelete;
        @Expose
        @SerializedName("is_company_account")
        public boolean isCompanyAccount;
        @Expose
        @SerializedName("avatar_url")
        public String avatarUrl;
        @Expose
        @SerializedName("is_current")
        public boolean isCurrent;

        @Expose
        @SerializedName("need_tfa")
        public boolean needTfa;
        @Expose
        @SerializedName("session_status")
        public int sessionStatus;
        /**
         * A boxed Integer, unlike sessionStatus: a reply without status gives null here but gives
         * 0 for session_status, so callers can tell an absent value from a zero.
         */
        @Expose
        @SerializedName("status")
        public Integer status;
        @Expose
        @SerializedName("reason")
        public String reason;
        @Expose
        @SerializedName("logout_reason")
        public String logoutReason;
        @Expose
        @SerializedName("loginmode")
        public String loginMode;
    }
}
