/*
 * Holds the id, name, avatar and corpid shared by the people attached to files and groups. It can
 * be built two ways: the field-wise constructor, used by FileCreatorInfo and GroupCreator, or the
 * JSON constructor, used by GroupMember. Subclasses add their own fields on top.
 */
package cn.norvavio.obderio.model.v3;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleBaseInfo extends YunData {
    private static final long serialVersionUID = -6913189754359614871L;

    @Expose @SerializedName("id")                   public final long id;
    @Expose @SerializedName("name")                 public final String name;
    @Expose @SerializedName("avatar")               public final String avatar;
    @Expose @SerializedName("corpid")               public final long corpid;

    /**
     * Passes YunData.emptyJson up instead of a source object, since the caller has already pulled
     * the values out itself.
     */
    public RoleBaseInfo(long id, String name, String avatar, long corpid) {
        super(YunData.emptyJson);
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.corpid = corpid;
    }

    @Override
    public String toString() {
        return "RoleBaseInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", corpid=" + corpid +
                '}';
    }

    /**
     * Missing keys read as 0 for id and corpid and as empty strings for name and avatar.
     */
    public RoleBaseInfo(JSONObject json) throws JSONException {
        super(json);
        this.id = json.optLong("id");
        this.name = json.optString("name");
        this.avatar = json.optString("avatar");
        this.corpid = json.optLong("corpid");
    }

}
