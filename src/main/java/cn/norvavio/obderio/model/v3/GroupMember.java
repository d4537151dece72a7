/*
 * Models one member of a group. The RoleBaseInfo JSON constructor reads the four base fields, then
 * this class reads the role, status, account and relation strings and an optional nested contact
 * object. fromJsonArray maps a JSON array to a list through fromJson, which is how GroupInfo fills
 * its recent members.
 */
package cn.norvavio.obderio.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMember extends RoleBaseInfo {
    private static final long serialVersionUID = -6914569167316931680L;

    @Expose @SerializedName("role")                 public final String role;
    @Expose @SerializedName("new_role")             public final String newRole;
    @Expose @SerializedName("status")               public final String status;
    @Expose @SerializedName("account")              public final String account;
    @Expose @SerializedName("relation")             public final String relation;
    @Expose @SerializedName("extends")              public final ExtendsInfo extendsInfo;

    public GroupMember(JSONObject json) throws JSONException {
        super(json);
        this.role = json.optString("role");
        this.newRole = json.optString("new_role");
        this.status = json.optString("status");
        this.account = json.optString("account");
        this.relation = json.optString("relation");
        // Null when "extends" is absent or not an object.
        this.extendsInfo = ExtendsInfo.fromJson(json.optJSONObject("extends"));
    }

    public static ArrayList<GroupMember> fromJsonArray(JSONArray json) throws JSONException {
        // A null array gives null rather than an empty list, so callers must check before
        // iterating.
        if (json == null) return null;
        ArrayList<GroupMember> retList = new ArrayList<>(json.length());
        for (int ii = 0; ii < json.length(); ++ii) {
            // Positions are kept: an element that is not an object becomes a null entry. For
            // example, [{"id":1}, 5] yields a two-entry list holding a member with id 1, then
            // null.
            retList.add(fromJson(json.optJSONObject(ii)));
        }
        return retList;
    }

    public static GroupMember fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;
        return new GroupMember(json);
    }

    @Override
    public String toString() {
        // Base fields such as id and name are not printed.
        return "GroupMember{" +
                "role='" + role + '\'' +
                ", newRole='" + newRole + '\'' +
                ", status='" + status + '\'' +
                ", account='" + account + '\'' +
                ", relation='" + relation + '\'' +
                ", extendsInfo=" + extendsInfo +
                '}';
    }
}
