/*
 * Parses an S3 download reply whose url, md5 and optional sha1 sit either under fileinfo or at the
 * top level. fromJson only delegates to the constructor.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class S3DownloadInfo extends YunData {

    private static final long serialVersionUID = 2848690811173021102L;

    @Expose
    @SerializedName("url")
    public final String url;

    @Expose
    @SerializedName("md5")
    public final String md5;

    // optional; used to verify when md5 is blank
    public final String sha1;

    public S3DownloadInfo(JSONObject obj) throws JSONException {
        super(obj);

        JSONObject fileInfo = obj.optJSONObject("fileinfo");
        if (null != fileInfo) {
            obj = fileInfo;
        }

        // url and md5 are required and throw JSONException when missing, while a missing sha1
        // becomes an empty string. Because sha1 has no Expose annotation, a Gson that serializes
        // only exposed fields leaves it out.
        this.url = obj.getString("url");
        this.md5 = obj.getString("md5");
        this.sha1 = obj.optString("sha1");
    }

    public static S3DownloadInfo fromJson(JSONObject json) throws JSONException {
        return new S3DownloadInfo(json);
    }
}
