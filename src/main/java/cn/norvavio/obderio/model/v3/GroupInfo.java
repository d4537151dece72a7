/*
 * Models one group from a JSON response. The constructor reads every scalar key with org.json
 * defaults of "", 0 or false. It builds the creator through GroupCreator.fromJson and the recent
 * members through GroupMember.fromJsonArray, so those two are null when their keys are absent.
 * Most fields are final, but the admin permission, external type, pinning, expiry, period and
 * allotee fields are plain public fields that callers may reassign after construction. toString
 * prints only a short summary.
 */
package cn.norvavio.obderio.model.v3;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群 model。
 */
public class GroupInfo extends YunData {
    private static final long serialVersionUID = 1352375937208909084L;

    @Expose @SerializedName("id")                   @Deprecated public final long id;
    @Expose @SerializedName("corpid")               public final long corpid;
    @Expose @SerializedName("name")                 public final String name;
    @Expose @SerializedName("type")                 public final String type;
    @Expose @SerializedName("default_type")         public final String default_type;
    /**
     * Serialized under "_default" but parsed from either "default" or "_default", as traced in the
     * constructor.
     */
    @Expose @SerializedName("_default")             public final boolean _default;
    @Expose @SerializedName("ctime")                public final long ctime;
    @Expose @SerializedName("mtime")                public final long mtime;
    @Expose @SerializedName("creator")              public final GroupCreator creator;
    @Expose @SerializedName("member_count")         public final long member_count;
    @Expose @SerializedName("member_count_limit")   public final long member_count_limit;
    /**
     * Null, not empty, when the response has no "recent_members" array. Elements that are not
     * objects appear as null entries.
     */
    @Expose @SerializedName("recent_members")       public final ArrayList<GroupMember> recent_members;
    @Expose @SerializedName("user_role")            public final String user_role;
    @Expose @SerializedName("event_alert")          public final long event_alert;
    @Expose @SerializedName("secure")               public final boolean secure;
    @Expose @SerializedName("company_name")         public final String company_name;
    @Expose @SerializedName("group_type")           public final String groupType;
    @Expose @SerializedName("admin_file_perm")      public boolean adminFilePerm;         //管理员是否有管理文件的权限
    /**
     * Private, unlike the other fields, so outside code cannot read it directly. Gson still
     * includes it, because it carries Expose.
     */
    @Expose @SerializedName("forbid_flag")          private final boolean forbidFlag;            // 禁用标识
    @Expose @SerializedName("external_type")        public int externalType;//外部群类型
    @Expose @SerializedName("pinned")               public boolean pinned;//是否置顶了群
    @Expose @SerializedName("expire_time")          public long expireTime;//过期时间
    @Expose @SerializedName("period")               public int period;//时长
    @Expose @SerializedName("allotee_id")           public long alloteeId;//分配对象id
    @Expose @SerializedName("allotee_type")         public String alloteeType;//分配对象类型

    /**
     * Builds from one group object. An empty object gives empty names, zero counts and times,
     * false flags, and a null creator and recent_members.
     */
    public GroupInfo(JSONObject json) throws JSONException {
        super(json);
        this.id = json.optLong("id");
        this.corpid = json.optLong("corpid");
        this.name = json.optString("name");
        this.type = json.optString("type");
        this.default_type = json.optString("default_type");
        // "default" wins when present; otherwise "_default" is used, and the result is false if
        // neither exists. For example, {"_default":true} gives true, and
        // {"default":false,"_default":true} gives false. The fallback is read even when "default"
        // exists.
        this._default = json.optBoolean("default", json.optBoolean("_default"));
        this.ctime = json.optLong("ctime");
        this.mtime = json.optLong("mtime");
        // GroupCreator.fromJson returns null for a null object, so a missing or non-object
        // "creator" leaves creator null.
        this.creator = GroupCreator.fromJson(json.optJSONObject("creator"));
        this.member_count = json.optLong("member_count");
        this.member_count_limit = json.optLong("member_count_limit");
        // optJSONArray returns null when the key is absent or not an array, and fromJsonArray
        // passes that null through.
        this.recent_members = GroupMember.fromJsonArray(json.optJSONArray("recent_members"));
        this.user_role = json.optString("user_role");
        this.event_alert = json.optLong("event_alert");
        this.secure = json.optBoolean("secure");
        this.company_name = json.optString("company_name");
        this.groupType = json.optString("group_type");
        this.adminFilePerm = json.optBoolean("admin_file_perm");
        this.forbidFlag = json.optBoolean("forbid_flag");
        externalType = json.optInt("external_type");
        pinned = json.optBoolean("pinned");
        expireTime = json.optLong("expire_time");
        period = json.optInt("period");
        alloteeId = json.optLong("allotee_id");
        alloteeType = json.optString("allotee_type");
    }

    @Override
    public String toString() {
        // Prints only id, corpid, name, user_role and secure; the other fields do not appear in
        // the output.
        return "GroupInfo{"
                + "id=" + id + ", corpid=" + corpid + ", name='" + name + '\''
                + ", user_role='" + user_role + '\'' + ", secure=" + secure + '}';
    }
}
