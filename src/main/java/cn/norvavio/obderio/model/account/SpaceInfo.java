/*
 * Storage usage figures (used, available and total), each read as a long.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaceInfo extends YunData {
    private static final long serialVersionUID = -5388601472723987550L;

    @Expose
    @SerializedName("used")
    public final long used;

    @Expose
    @SerializedName("available")
    public final long available;

    @Expose
    @SerializedName("total")
    public final long total;

    /**
     * getLong throws JSONException if any of the three keys is missing or not numeric, so no
     * partial result is produced; json must be non-null.
     */
    public SpaceInfo(JSONObject json) throws JSONException {
        super(json);
        this.used = json.getLong("used");
        this.available = json.getLong("available");
        this.total = json.getLong("total");
    }
}
