/*
 * Builds an immutable hash/sha1 pair from JSON. It chooses between two layouts depending on
 * whether a non-empty sha1 key is present.
 */
package cn.norvavio.obderio.model.upload;

import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileHashInfo {
    public final String hash;
    public final String sha1;

    public FileHashInfo(String hash, String sha1) {
        this.hash = hash;
        this.sha1 = sha1;
    }

    public static FileHashInfo fromJson(JSONObject json) throws YunJsonException {
        try {
            String sha1Str = json.optString("sha1");
            // Example: {"sha1":"s","hash":"h"} gives hash "h" and sha1 "s". {"key":"k"} gives hash
            // "" and sha1 "k". With neither sha1 nor key, getString throws.
            if (!DateUtils.isEmpty(sha1Str)) {
                // A missing "hash" becomes an empty string through optString, while sha1 is
                // required.
                return new FileHashInfo(json.optString("hash"), json.getString("sha1"));
            } else {
                return new FileHashInfo("", json.getString("key"));
            }
        } catch (JSONException e) {
            throw new YunJsonException(json.toString(), e);
        }
    }
}
