/*
 * Builds an account profile from an org.json object. Most top-level keys are read with opt*
 * getters, so a missing key yields an empty string, 0 or false instead of an error. Roles come
 * from a top-level array. Login mode comes from a nested "extends" object, and hobbies, job data,
 * birthday and contact details come from the "profile" object inside it. Every field carries Gson
 * @Expose and @SerializedName annotations, so Gson can also write the object out under those
 * names.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends YunData {

    private static final long serialVersionUID = 5458850341222578730L;

    @Expose
    @SerializedName("userid")
    public final String userid;

    @Expose
    @SerializedName("email")
    public final String email;

    @Expose
    @SerializedName("companyid")
    public final long companyid;

    @Expose
    @SerializedName("phonenumber")
    public final String phonenumber;

    @Expose
    @SerializedName("status")
    public final String status;

    @Expose
    @SerializedName("firstname")
    public final String firstname;

    @Expose
    @SerializedName("lastname")
    public final String lastname;

    @Expose
    @SerializedName("nickname")
    public final String nickname;

    @Expose
    @SerializedName("country")
    public final String country;

    @Expose
    @SerializedName("city")
    public final String city;

    @Expose
    @SerializedName("province")
    public final String province;

    @Expose
    @SerializedName("is_plus")
    public final boolean is_plus;

    /**
     * Unlike most fields, departmentid, departmentname, account, pic and jobId are not final and
     * can be reassigned after construction.
     */
    @Expose
    @SerializedName("departmentid")
    public String departmentid;

    @Expose
    @SerializedName("departmentname")
    public String departmentname;

    @Expose
    @SerializedName("account")
    public String account;

    @Expose
    @SerializedName("address")
    public final String address;

    @Expose
    @SerializedName("postal")
    public final String postal;

    @Expose
    @SerializedName("contact_phone")
    public final String contact_phone;

    @Expose
    @SerializedName("contact_name")
    public final String contact_name;

    @Expose
    @SerializedName("regtime")
    public final long regtime;

    /**
     * Empty, never null, when the input has no "role" array; each element is read with optString.
     */
    @Expose
    @SerializedName("role")
    public final ArrayList<String> role;
    @Expose
    @SerializedName("loginmode")
    public final String loginmode;

    @Expose
    @SerializedName("pic")
    public String pic;

    /**
     * Gson serializes this as "gender", but the constructor reads it from the input key "sex".
     */
    @Expose
    @SerializedName("gender")
    public final String gender;

    /**
     * Read from "birth_time" inside the nested profile; it stays 0 when there is no "extends"
     * object.
     */
    @Expose
    @SerializedName("birthday")
    public final long birthday;

    @Expose
    @SerializedName("job_title")
    public final String job_title;

    @Expose
    @SerializedName("job")
    public final String job;

    @Expose
    @SerializedName("hobbies")
    public final ArrayList<String> hobbies;

    @Expose
    @SerializedName("job_id")
    public int jobId;

    public UserProfile(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // Collects roles into a fresh list; a missing or non-array "role" leaves it empty.
        final ArrayList<String> role = new ArrayList<String>();
        final JSONArray roleJson = jsonObject.optJSONArray("role");
        if (roleJson != null) {
            for (int i = 0; i < roleJson.length(); i++) {
                role.add(roleJson.optString(i));
            }
        }

        // These locals hold the defaults used when "extends" is absent: empty strings, 0 and an
        // empty hobbies list. They are copied into the final fields at the end, because each final
        // field must be assigned exactly once.
        final JSONObject extendsObj = jsonObject.optJSONObject("extends");
        String loginmode = "";
        String contact_phone = "";
        String contact_name = "";
        long birthday = 0L;
        String job_title = "";
        String job = "";
        final ArrayList<String> hobbies = new ArrayList<String>();
        int jobId = 0;
        if (extendsObj != null) {
            loginmode = extendsObj.optString("loginmode");
            // Once "extends" is present, a "profile" object inside it is required; getJSONObject
            // throws JSONException if it is missing, so the whole constructor fails.
            JSONObject profileObj = extendsObj.getJSONObject("profile");
            JSONArray hobbiesJson = profileObj.optJSONArray("hobbies");
            if (hobbiesJson != null) {
                for (int i = 0; i < hobbiesJson.length(); i++) {
                    hobbies.add(hobbiesJson.optString(i));
                }
            }
            job_title = profileObj.optString("job_title");
            job = profileObj.optString("job");
            birthday = profileObj.optLong("birth_time");
            // When the profile exists, contact_phone and contact_name are also required and
            // getString throws if either is absent, while the other profile keys fall back to
            // defaults.
            contact_phone = profileObj.getString("contact_phone");
            contact_name = profileObj.getString("contact_name");
            jobId = profileObj.optInt("job_id");
        }

        this.hobbies = hobbies;
        this.jobId = jobId;

        // Top-level scalars are all optional; for example, an input without "companyid" gives
        // companyid 0, and one without "email" gives an empty email.
        this.userid = jsonObject.optString("userid");
        this.email = jsonObject.optString("email");
        this.companyid = jsonObject.optLong("companyid");
        this.phonenumber = jsonObject.optString("phonenumber");
        this.status = jsonObject.optString("status");
        this.firstname = jsonObject.optString("firstname");
        this.lastname = jsonObject.optString("lastname");
        this.nickname = jsonObject.optString("nickname");
        this.country = jsonObject.optString("country");
        this.city = jsonObject.optString("city");
        this.province = jsonObject.optString("province");
        this.is_plus = jsonObject.optBoolean("is_plus");
        this.departmentid = jsonObject.optString("departmentid");
        this.departmentname = jsonObject.optString("departmentname");
        this.account = jsonObject.optString("account");
        this.address = jsonObject.optString("address");
        this.postal = jsonObject.optString("postal");
        this.contact_phone = contact_phone;
        this.contact_name = contact_name;
        this.regtime = jsonObject.optLong("regtime");
        this.role = role;
        this.loginmode = loginmode;
        this.pic = jsonObject.optString("pic");
        this.gender = jsonObject.optString("sex");
        this.birthday = birthday;
        this.job_title = job_title;
        this.job = job;
    }

}
