/*
 * Reads a Tencent download URL and SHA-1, unwrapping a fileinfo object when one is present.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class TencentDownloadInfo extends YunData {

    private static final long serialVersionUID = 7586106915321428161L;

    @Expose
    @SerializedName("url")
    public final String url;

    @Expose
    @SerializedName("sha1")
    public final String sha1;


    public TencentDownloadInfo(JSONObject obj) {
        super(obj);

        JSONObject fileInfo = obj.optJSONObject("fileinfo");
        if (null != fileInfo) {
            obj = fileInfo;
        }
        // Both reads use optString, so missing keys give empty strings, and the constructor
        // declares no JSONException.
        this.url = obj.optString("url");
        this.sha1 = obj.optString("sha1");
    }

    public static TencentDownloadInfo fromJson(JSONObject json) {
        return new TencentDownloadInfo(json);
    }
}
