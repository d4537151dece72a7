/*
 * Parses a list of logged-in users and registration flags from a JSONObject, building one
 * AuthedUser per element of the login_users array. Parsing is manual in the constructors, while
 * the @Expose names let YunData's Gson write the same keys back out. A null object yields an
 * instance with null strings and an empty list.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthedUsers extends YunData {

    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("login_users")
    public List<AuthedUser> login_users = new ArrayList<>();
    @Expose
    @SerializedName("need_register")
    public String need_register;
    @Expose
    @SerializedName("is_email_register")
    public String is_email_register;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("auth_type")
    public String auth_type;
    @Expose
    @SerializedName("uzone")
    public String uzone;

    public AuthedUsers(JSONObject json) throws JSONException {
        super(json);
        if (json == null) {
            return;
        }
        result = json.optString("result");

        // optJSONArray gives null when the key is absent or not an array, leaving the list empty.
        JSONArray array = json.optJSONArray("login_users");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse.
                login_users.add(new AuthedUser(array.getJSONObject(i)));
            }
        }

        need_register = json.optString("need_register");
        is_email_register = json.optString("is_email_register");
        email = json.optString("email");
        auth_type = json.optString("auth_type");
        uzone = json.optString("uzone");

    }

    public static AuthedUsers parse(JSONObject json) throws JSONException {
        return new AuthedUsers(json);
    }

    /**
     * Inner, non-static class: each instance needs an enclosing AuthedUsers, which the loop above
     * supplies implicitly as this.
     */
    public class AuthedUser extends YunData {
        @Expose
        @SerializedName("userid")
        public String userid;

        @Expose
        @SerializedName("account")
        public String account;

        @Expose
        @SerializedName("nickname")
        public String nickname;

        @Expose
        @SerializedName("company_name")
        public String company_name;

        @Expose
        @SerializedName("avatar_url")
        public String avatar_url;

        public AuthedUser(JSONObject json) {
            super(json);
            // Null input leaves every field null rather than holding empty strings.
            if (json == null) {
                return;
            }

            userid = json.optString("userid");
            account = json.optString("account");
            nickname = json.optString("nickname");
            company_name = json.optString("company_name");
            avatar_url = json.optString("avatar_url");
        }
    }
}
