/*
 * Holds the upload URL, authorization, object key and date for a Tencent upload. fromJson reads
 * all four with optString, so any missing key becomes an empty string and absent keys never cause
 * a throw.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import org.json.JSONObject;

public class TencentUploadAuthInfo extends YunData {

    private static final long serialVersionUID = 2997765676654900304L;

    /**
     * These fields are not final, so callers can replace the values after parsing.
     */
    public String upload_url;
    public String authorization;
    public String object_key;
    public String date;

    public TencentUploadAuthInfo(String upload_url, String authorization,
                                 String object_key, String date) {
        this.upload_url = upload_url;
        this.authorization = authorization;
        this.object_key = object_key;
        this.date = date;
    }

    public static TencentUploadAuthInfo fromJson(JSONObject json) {
        return new TencentUploadAuthInfo(
                json.optString("upload_url"),
                json.optString("authorization"),
                json.optString("object_key"),
                json.optString("date")
        );
    }
}
