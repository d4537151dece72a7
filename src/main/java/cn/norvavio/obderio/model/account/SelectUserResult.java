/*
 * Reply after choosing a user, listing contact details and the available second-check types, read
 * key by key from a JSONObject.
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

public class SelectUserResult extends YunData {

    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("auth_type_avaliable")
    public String auth_type_avaliable;

    @Expose
    @SerializedName("double_check_types")
    public List<String> double_check_types;

    @Expose
    @SerializedName("ssid")
    public String ssid;
    @Expose
    @SerializedName("tfa_list")
    public List<String> tfaList;

    public SelectUserResult(JSONObject json) throws JSONException {
        super(json);
        // Null input returns early, and that is the only case in which double_check_types stays
        // null.
        if (json == null) {
            return;
        }
        result = json.optString("result");
        phone = json.optString("phone");
        email = json.optString("email");
        auth_type_avaliable = json.optString("auth_type_avaliable");
        // Created before the lookup, so a missing or non-array key leaves an empty list rather
        // than null.
        double_check_types = new ArrayList<>();
        JSONArray array = json.optJSONArray("double_check_types");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A malformed element makes getString throw JSONException, which ends the parse.
                double_check_types.add(array.getString(i));
            }
        }
    }

    public static SelectUserResult parse(JSONObject json) throws JSONException {
        return new SelectUserResult(json);
    }
}
