package dnscache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address lists cached for one host: primary and secondary hosts, each ';'-separated, and the
 * expiry (seconds to live, or an absolute time in ms once written to a file).
 */
public class HostCacheEntry {
    public String primaryHosts;
    public String secondaryHosts;
    public long expireTime;

    /** Null when the text is no entry. */
    public static HostCacheEntry parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            HostCacheEntry entry = new HostCacheEntry();
            entry.primaryHosts = json.optString("primary", null);
            entry.secondaryHosts = json.optString("secondary", "");
            entry.expireTime = json.optLong("expire");
            return entry;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("primary", primaryHosts).put("secondary", secondaryHosts).put("expire", expireTime).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
