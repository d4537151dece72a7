/*
 * Holds a download URL and its SHA-1; fromJson requires both keys and throws JSONException if
 * either is missing.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuDownloadInfo extends YunData {

    private static final long serialVersionUID = -2924794280828609018L;

    /**
     * Gson reads and writes these fields under the names in SerializedName, and Expose keeps them
     * in when Gson is set to skip fields without it.
     */
    @Expose
    @SerializedName("url")
    public final String url;

    @Expose
    @SerializedName("sha1")
    public final String sha1;

    public QiNiuDownloadInfo(String url, String sha1) {
        this.url = url;
        this.sha1 = sha1;
    }

    public static QiNiuDownloadInfo fromJson(JSONObject json) throws JSONException {
        return new QiNiuDownloadInfo(
                json.getString("url"),
                json.getString("sha1")
        );
    }

}
