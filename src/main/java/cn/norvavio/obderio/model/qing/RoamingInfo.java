/*
 * Builds a roaming-file record from a reply that either nests the fields under roaminginfo or
 * carries them at the top level. The constructor reads result from the outer object first, then
 * switches to the nested object when present and reads every other field from there. Most keys are
 * required and throw JSONException when missing, while moved_to_group, external, deleted and mtime
 * are optional. Gson annotations map each exposed field to its wire name.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class RoamingInfo extends YunData {
    /**
     * result has no Gson annotations, so a Gson that serializes only exposed fields leaves it out.
     */
    public final String result;

    private static final long serialVersionUID = -4597674850454186272L;

    @Expose
    @SerializedName("roamingid")
    public final String roamingid;
    @Expose
    @SerializedName("fileid")
    public final String fileid;
    @Expose
    @SerializedName("app_type")
    public final String app_type;
    @Expose
    @SerializedName("operation")
    public final String operation;
    @Expose
    @SerializedName("name")
    public final String name;
    @Expose
    @SerializedName("original_device_id")
    public final String original_device_id;
    @Expose
    @SerializedName("original_device_name")
    public final String original_device_name;
    @Expose
    @SerializedName("original_device_type")
    public final String original_device_type;
    @Expose
    @SerializedName("current_device_id")
    public final String current_device_id;
    @Expose
    @SerializedName("current_device_type")
    public final String current_device_type;
    @Expose
    @SerializedName("current_device_name")
    public final String current_device_name;
    @Expose
    @SerializedName("ctime")
    public final long ctime;
    @Expose
    @SerializedName("collection_time")
    public final long collection_time;
    @Expose
    @SerializedName("file_ctime")
    public final long file_ctime;
    @Expose
    @SerializedName("status")
    public final String status;
    @Expose
    @SerializedName("path")
    public final String path;
    @Expose
    @SerializedName("size")
    public final long size;
    @Expose
    @SerializedName("userid")
    public final String userid;
    /**
     * 是否为临时 RoamingInfo 文件
     */
    @Expose
    @SerializedName("is_tmp")
    public final boolean is_tmp;
    @Expose
    @SerializedName("file_src")
    public final String file_src;
    @Expose
    @SerializedName("moved_to_group")
    public final String moved_to_group;

    @Expose
    @SerializedName("external")
    public final RawJson external;


    @Expose
    @SerializedName("is_deleted")
    public final boolean is_deleted;

    @Expose
    @SerializedName("mtime")
    public final long mtime;

    public RoamingInfo(JSONObject json) throws JSONException {
        super(json);

        // result must be read before json is reassigned below, because it belongs to the outer
        // object; a missing result becomes an empty string.
        result = json.optString("result");
        // optJSONObject returns null when roaminginfo is absent or not an object, and the fields
        // are then read from the top level.
        JSONObject obj = json.optJSONObject("roaminginfo");
        if (obj != null) {
            json = obj;
        }

        roamingid = json.getString("roamingid");
        fileid = json.getString("fileid");
        app_type = json.getString("app_type");
        operation = json.getString("operation");
        name = json.getString("name");
        original_device_id = json.getString("original_device_id");
        original_device_name = json.getString("original_device_name");
        original_device_type = json.getString("original_device_type");
        current_device_id = json.getString("current_device_id");
        current_device_type = json.getString("current_device_type");
        current_device_name = json.getString("current_device_name");
        ctime = json.getLong("ctime");
        collection_time = json.getLong("collection_time");
        file_ctime = json.getLong("file_ctime");
        status = json.getString("status");
        path = json.getString("path");
        size = json.getLong("size");
        userid = json.getString("userid");
        // is_tmp is stored as a number: 1 gives true, 0 or any other value gives false, and a
        // missing key throws.
        is_tmp = json.getLong("is_tmp") == 1;
        file_src = json.getString("file_src");
        moved_to_group = json.optString("moved_to_group");
        // A missing external is passed to RawJson.parse as an empty string rather than null.
        external = RawJson.parse(json.optString("external", ""));
        // is_deleted comes from the key deleted, not is_deleted, and a missing key reads as 0, so
        // false. A missing mtime likewise gives 0.
        is_deleted = json.optInt("deleted") == 1;
        mtime = json.optLong("mtime");
    }

}
