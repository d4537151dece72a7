package storage;

import org.json.JSONObject;

/**
 * Where a file behind a referer-checked URL is read from, and its SHA-1 for the check after download.
 * Reads from "fileinfo" when present.
 */
public class RefererDownloadInfo {
    public final String url;
    public final String sha1;

    public RefererDownloadInfo(JSONObject obj) {
        JSONObject fileInfo = obj.optJSONObject("fileinfo");
        if (fileInfo != null) {
            obj = fileInfo;
        }
        this.url = obj.optString("url");
        this.sha1 = obj.optString("sha1");
    }
}
