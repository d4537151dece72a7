/*
 * Holds an email and phone pair read from a nested JSON object. Other models here build it through
 * fromJson, and toString prints both values.
 */
package cn.norvavio.obderio.model.v3;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendsInfo extends YunData {
    private static final long serialVersionUID = 1328762571567665859L;

    @Expose @SerializedName("email")   public final String email;
    @Expose @SerializedName("phone")   public final String phone;

    public ExtendsInfo(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }

    public static ExtendsInfo fromJson(JSONObject json) throws JSONException {
        // A null object gives null rather than an empty instance, so a parent whose "extends" key
        // is absent gets a null field. Missing keys inside a present object become empty strings.
        if (json == null) return null;
        return new ExtendsInfo(
                json.optString("email"),
                json.optString("phone")
        );
    }

    @Override
    public String toString() {
        return "ExtendsInfo{" +
                "email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
