package result;

import org.json.JSONObject;

/**
 * Reply to a KS3 upload: the stored file's hash and the key under which the commit finds it.
 */
public class UploadResult {
    private final String fileHash;
    private final String uploadKey;

    public UploadResult(String fileHash, String uploadKey) {
        this.fileHash = fileHash;
        this.uploadKey = uploadKey;
    }

    /** The hash is "sha1" (else "etag"); the key is "newfilename" (else "key"). */
    public static UploadResult parse(JSONObject json) {
        String hash = json.optString("sha1", json.optString("etag"));
        String key = json.optString("newfilename", json.optString("key"));
        return new UploadResult(hash, key);
    }

    public String getFileHash() { return fileHash; }
    public String getUploadKey() { return uploadKey; }
}
