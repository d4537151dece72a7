/*
 * Quota limits for one membership level, with the level passed in separately and every limit read
 * strictly from server keys.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberPrivilegeInfo extends YunData {
    private static final long serialVersionUID = -2708519208620577777L;

    @Expose
    @SerializedName("level")
    public final long level;

    @Expose
    @SerializedName("space")
    public final long space;

    @Expose
    @SerializedName("sizeLimit")
    public final long sizeLimit;

    @Expose
    @SerializedName("memberNumLimit")
    public final long memberNumLimit;

    @Expose
    @SerializedName("userGroupNumLimit")
    public final long userGroupNumLimit;

    @Expose
    @SerializedName("corpGroupNumLimit")
    public final long corpGroupNumLimit;

    /**
     * getLong throws JSONException when a key is missing or not numeric, so a partial object fails
     * instead of giving zeros.
     */
    public MemberPrivilegeInfo(long level, final JSONObject json) throws JSONException {
        super(json);
        this.level = level;
        // The server keys differ from the Gson names: user_space is read here but written out as
        // space, so toJsonObject output cannot be fed back into this constructor.
        this.space = json.getLong("user_space");
        this.sizeLimit = json.getLong("file_size_limit");
        this.memberNumLimit = json.getLong("group_member_num");
        this.userGroupNumLimit = json.getLong("user_free_group_num");
        this.corpGroupNumLimit = json.getLong("corp_free_group_num");
    }

    /**
     * Null json returns null; any other failure propagates from the constructor.
     */
    public static MemberPrivilegeInfo parse(long level, final JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        return new MemberPrivilegeInfo(level, json);
    }
}
