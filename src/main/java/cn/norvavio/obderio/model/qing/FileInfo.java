/*
 * Parses file metadata returned by the server, accepting either a flat object or one that wraps
 * the metadata under "fileinfo". Identity, size, version and time fields are required and throw
 * JSONException when missing. Nickname, encoded name, store id, remark count, link group, tag time
 * and tags are optional. toString prints the scalar fields for logging but not tags or tag_time.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileInfo extends YunData {
    private static final long serialVersionUID = -6236844660408821891L;
    @Expose
    @SerializedName("fsha")
    public final String fsha;
    @Expose
    @SerializedName("ctime")
    public final long ctime;
    @Expose
    @SerializedName("parent")
    public final String parent;
    @Expose
    @SerializedName("fsize")
    public final long fsize;
    @Expose
    @SerializedName("fver")
    public final long fver;
    @Expose
    @SerializedName("userid")
    public final String userid;
    @Expose
    @SerializedName("ftype")
    public final String ftype;
    @Expose
    @SerializedName("fname")
    public final String fname;
    @Expose
    @SerializedName("mtime")
    public final long mtime;
    @Expose
    @SerializedName("groupid")
    public final String groupid;
    @Expose
    @SerializedName("fileid")
    public final String fileid;
    @Expose
    @SerializedName("user_nickname")
    public final String user_nickname;
    @Expose
    @SerializedName("b64fname")
    public final String b64fname;
    /**
     * Filled from the input key "storid".
     */
    @Expose
    @SerializedName("storid")
    public final String storeId;

    @Expose
    @SerializedName("remarkcount")
    public final int remarkCount;

    @Expose
    @SerializedName("linkgroupid")
    public final String linkGroupId;

    @Expose
    @SerializedName("is_collaborative")
    public final boolean isCollaborative;

    public final String result;

    @Expose
    @SerializedName("tag_time")
    public long tag_time;
    @Expose
    @SerializedName("tags")
    public TagInfos tags;

    public FileInfo(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // result and is_collaborative are read before the switch below, so they always come from
        // the outer object even when a nested "fileinfo" exists.
        this.result = jsonObject.optString("result");
        this.isCollaborative = jsonObject.optBoolean("is_collaborative");
        JSONObject innerObject = jsonObject.optJSONObject("fileinfo");
        if (innerObject != null) {
            jsonObject = innerObject;
        }

        // From here on, getString and getLong throw JSONException for any missing required key;
        // for example, an object without "fsha" fails to construct.
        this.fsha = jsonObject.getString("fsha");
        this.ctime = jsonObject.getLong("ctime");
        this.parent = jsonObject.getString("parent");
        this.fsize = jsonObject.getLong("fsize");
        this.fver = jsonObject.getLong("fver");
        this.userid = jsonObject.getString("userid");
        this.ftype = jsonObject.getString("ftype");
        this.fname = jsonObject.getString("fname");
        this.mtime = jsonObject.getLong("mtime");
        this.groupid = jsonObject.getString("groupid");
        this.fileid = jsonObject.getString("fileid");
        // Optional keys: missing strings become "" and a missing remarkcount becomes 0.
        this.user_nickname = jsonObject.optString("user_nickname");
        this.b64fname = jsonObject.optString("b64fname");
        this.storeId = jsonObject.optString("storid");
        this.remarkCount = jsonObject.optInt("remarkcount");
        this.linkGroupId = jsonObject.optString("linkgroupid");
        // The has check keeps tag_time at its default 0 when the key is absent, because getLong
        // would throw instead.
        if (jsonObject.has("tag_time")) {
            this.tag_time = jsonObject.getLong("tag_time");
        }
        // tags remains null when there is no "tags" array; otherwise TagInfos.parseJson builds it.
        JSONArray tag_array = jsonObject.optJSONArray("tags");
        if (tag_array != null) {
            tags = TagInfos.parseJson(tag_array);
        }
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "result='" + result + '\'' +
                ", fsha='" + fsha + '\'' +
                ", ctime=" + ctime +
                ", parent='" + parent + '\'' +
                ", fsize=" + fsize +
                ", fver=" + fver +
                ", userid='" + userid + '\'' +
                ", ftype='" + ftype + '\'' +
                ", fname='" + fname + '\'' +
                ", mtime=" + mtime +
                ", groupid='" + groupid + '\'' +
                ", fileid='" + fileid + '\'' +
                ", user_nickname='" + user_nickname + '\'' +
                ", b64fname='" + b64fname + '\'' +
                ", storeId='" + storeId + '\'' +
                ", remarkCount=" + remarkCount +
                ", linkGroupId='" + linkGroupId + '\'' +
                ", isCollaborative=" + isCollaborative +
                '}';
    }
}
