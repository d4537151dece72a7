/*
 * Wraps a KS3 download reply: url and sha1 are required and throw JSONException when missing,
 * while static_url is optional.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import org.json.JSONException;
import org.json.JSONObject;

public class KS3DownloadInfo extends YunData {

    private static final long serialVersionUID = -2924794280828609018L;

    public final String url;
    public final String staticUrl;
    public final String sha1;

    public KS3DownloadInfo(String url, String staticUrl, String sha1) {
        this.url = url;
        this.staticUrl = staticUrl;
        this.sha1 = sha1;
    }

    public static KS3DownloadInfo fromJson(JSONObject json) throws JSONException {
        // optString turns a missing static_url into an empty string, so staticUrl is never null
        // when built through fromJson.
        return new KS3DownloadInfo(
                json.getString("url"),
                json.optString("static_url"),
                json.getString("sha1")
        );
    }

}
