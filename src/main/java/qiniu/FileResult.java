package qiniu;

import org.json.JSONObject;

/**
 * Reply to the final mkfile call: the stored object's key and hash.
 */
public class FileResult {
    public String hash;
    public String key;

    public static FileResult fromResponse(JSONObject json) {
        FileResult result = new FileResult();
        result.hash = json.optString("hash");
        result.key = json.optString("key");
        return result;
    }
}
