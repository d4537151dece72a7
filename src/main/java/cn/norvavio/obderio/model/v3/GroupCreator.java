/*
 * Describes the creator of a group: the four RoleBaseInfo fields plus a vip number and an optional
 * nested contact object. fromJson reads all six keys and hands them to the field-wise constructor.
 */
package cn.norvavio.obderio.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreator extends RoleBaseInfo {
    private static final long serialVersionUID = -6915517900091139683L;

    @Expose @SerializedName("vip")                  public final long vip;
    @Expose @SerializedName("extends")              public final ExtendsInfo extendsInfo;

    public GroupCreator(long id, String name, String avatar, long corpid, long vip, ExtendsInfo extendsInfo) {
        super(id, name, avatar, corpid);
        this.vip = vip;
        this.extendsInfo = extendsInfo;
    }

    public static GroupCreator fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;
        // extendsInfo is null when "extends" is missing or not an object, because optJSONObject
        // then returns null and ExtendsInfo.fromJson passes it through. vip reads 0 when absent.
        return new GroupCreator(
                json.optLong("id"),
                json.optString("name"),
                json.optString("avatar"),
                json.optLong("corpid"),
                json.optLong("vip"),
                ExtendsInfo.fromJson(json.optJSONObject("extends"))
        );
    }
}
