/*
 * Holds one enabled membership (member id, expiry time, name) read with opt* getters, and turns a
 * JSON array of such objects into a list through parseList.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipEnabled extends YunData {

    private static final long serialVersionUID = 2848690811173021102L;
    @Expose
    @SerializedName("memberid")
    public final long memberid;

    @Expose
    @SerializedName("expire_time")
    public final long expire_time;

    @Expose
    @SerializedName("name")
    public final String name;

    public VipEnabled(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.memberid = jsonObject.optLong("memberid");
        this.expire_time = jsonObject.optLong("expire_time");
        this.name = jsonObject.optString("name");
    }

    /**
     * Presizes the list to the array length and parses elements in order. A non-object element
     * makes getJSONObject throw, so no partial list is returned.
     */
    public static ArrayList<VipEnabled> parseList(JSONArray jsonArray) throws JSONException {
        final ArrayList<VipEnabled> enableds = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            enableds.add(parseItem(jsonArray.getJSONObject(i)));
        }
        return enableds;
    }

    private static VipEnabled parseItem(JSONObject jsonObject) throws JSONException {
        return new VipEnabled(jsonObject);
    }

    @Override
    public String toString() {
        // Gives the three parsed values for logging, e.g. VipEnabled [memberid=3, expire_time=0,
        // name=] when the name key was missing.
        return "VipEnabled [memberid=" + memberid + ", " +
                "expire_time=" + expire_time + ", " +
                "name=" + name + "]";
    }

}
