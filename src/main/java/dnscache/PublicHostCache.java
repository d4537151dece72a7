/*
 * Holds, for each key of the "public" JSON object, the list of domain strings it maps to, and
 * clears all of them 24 hours after the last successful load.
 */
package dnscache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicHostCache {
    public final static Map<String, ArrayList<String>> publicHosts = new HashMap<>();
    private static Timer expiryTimer;

    synchronized static void clearAll() {
        publicHosts.clear();
        if (expiryTimer != null) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
    }

    /**
     * Merges the parsed lists into publicHosts: a key present in res replaces its old list, and
     * other keys stay. Each successful load cancels the previous timer and starts a new 24-hour
     * one. On JSONException, e.g. when there is no "public" object, everything is cleared,
     * including lists stored by this or earlier loads, and the exception is rethrown.
     */
    public static void loadPublicHosts(String res) throws JSONException {
        try {
            JSONObject json = new JSONObject(res);
            JSONObject publicJson = json.getJSONObject("public");
            Iterator<String> keys = publicJson.keys();
            while (keys.hasNext()) {
                String ztids = keys.next();
                JSONArray domains = publicJson.getJSONArray(ztids);
                ArrayList<String> domainList = new ArrayList<>();
                for (int k = 0; k < domains.length(); ++k) {
                    String domain = (String) domains.get(k);
                    domainList.add(domain);
                }
                publicHosts.put(ztids, domainList);
            }

            if (expiryTimer != null) {
                expiryTimer.cancel();
            }
            expiryTimer = new Timer();
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    clearAll();
                }
            }, 24 * 60 * 60 * 1000L);
        } catch (JSONException e) {
            clearAll();
            e.printStackTrace();
            throw e;
        }
    }
}
