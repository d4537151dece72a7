/*
 * Reads an upload token and its upload URL from JSON without throwing.
 */
package cn.norvavio.obderio.model.upload;

import org.json.JSONObject;

public class UploadToken {
    public String token;
    public String uploadUrl;

    public static UploadToken fromJson(JSONObject json) {
        UploadToken uploadInfo = new UploadToken();
        // optString returns an empty string for a missing key, so absent fields become "" rather
        // than null.
        uploadInfo.token = json.optString("token");
        uploadInfo.uploadUrl = json.optString("upload_url");
        // The expiry value is read and discarded.
        json.optLong("expires");
        return uploadInfo;
    }
}
