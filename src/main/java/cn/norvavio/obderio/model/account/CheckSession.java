/*
 * Snapshot of the current account's session profile, read key by key from a JSONObject in the
 * constructor. Every field except accountNum is final and set exactly once there. The @Expose
 * names match the keys that are read, so YunData's Gson writes the fields back under the same
 * keys.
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

public class CheckSession extends YunData {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5458850341222578731L;

    @Expose
    @SerializedName("account")
    public final String account;

    @Expose
    @SerializedName("address")
    public final String address;

    @Expose
    @SerializedName("city")
    public final String city;

    @Expose
    @SerializedName("companyid")
    public final int companyid;

    @Expose
    @SerializedName("country")
    public final String country;

    @Expose
    @SerializedName("departmentid")
    public final String departmentid;

    @Expose
    @SerializedName("email")
    public final String email;

    @Expose
    @SerializedName("firstname")
    public final String firstname;

    @Expose
    @SerializedName("is_plus")
    public final boolean is_plus;

    @Expose
    @SerializedName("lastname")
    public final String lastname;

    @Expose
    @SerializedName("loginmode")
    public final String loginmode;

    @Expose
    @SerializedName("nickname")
    public final String nickname;

    @Expose
    @SerializedName("phonenumber")
    public final String phonenumber;

    @Expose
    @SerializedName("pic")
    public final String pic;

    @Expose
    @SerializedName("postal")
    public final String postal;

    @Expose
    @SerializedName("province")
    public final String province;

    @Expose
    @SerializedName("regtime")
    public final int regtime;

    @Expose
    @SerializedName("result")
    public final String result;

    @Expose
    @SerializedName("sex")
    public final String sex;

    @Expose
    @SerializedName("status")
    public final String status;

    @Expose
    @SerializedName("userid")
    public final int userid;

    /**
     * 用户的账号数量
     */
    @Expose
    @SerializedName("account_num")
    public int accountNum;

    @Expose
    @SerializedName("uzone")
    public final String uzone;

    @Expose
    @SerializedName("role")
    public final List<String> role;

    /**
     * json must be non-null, because the first opt call dereferences it. Missing keys do not
     * throw: strings become empty, numbers 0 and is_plus false.
     */
    public CheckSession(final JSONObject json) throws JSONException {
        super(json);

        account = json.optString("account");
        address = json.optString("address");
        city = json.optString("city");
        // optInt coerces numeric strings and doubles; a value such as 12.7 is truncated to 12, and
        // a non-number gives 0.
        companyid = json.optInt("companyid");
        country = json.optString("country");
        departmentid = json.optString("departmentid");
        email = json.optString("email");
        firstname = json.optString("firstname");
        is_plus = json.optBoolean("is_plus");
        lastname = json.optString("lastname");
        loginmode = json.optString("loginmode");
        nickname = json.optString("nickname");
        phonenumber = json.optString("phonenumber");
        pic = json.optString("pic");
        postal = json.optString("postal");
        province = json.optString("province");
        regtime = json.optInt("regtime");
        result = json.optString("result");
        sex = json.optString("sex");
        status = json.optString("status");
        userid = json.optInt("userid");
        accountNum = json.optInt("account_num");
        uzone = json.optString("uzone");

        // role is never null after construction. When the role key is missing or not an array,
        // optJSONArray returns null and role stays empty.
        role = new ArrayList<>();
        JSONArray array = json.optJSONArray("role");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A malformed element makes getString throw JSONException, which propagates out of
                // the constructor.
                role.add(array.getString(i));
            }
        }
    }
}
