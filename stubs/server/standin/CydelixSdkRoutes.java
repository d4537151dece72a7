// Stands in for the meeting server's RTC access configuration (/api/v3/rtc/config) and for the CAS of a
// cydelix deployment (under /qs/): the access point names this server's /qs/ as the meeting's CAS, and
// that CAS names this server for each meeting SDK service (its internal-network address under /qs/in/).
// Test source path only.
package standin;

import java.util.Map;

public final class CydelixSdkRoutes {
    private CydelixSdkRoutes() {}

    /** The network type the access point tells the engine to use (1: the internal network). */
    public static volatile int networkType = 0;

    private static final String[] SERVICES = {"meetservice", "pc3uniform", "uniformserver", "urlserver", "docserver",
            "usserver", "downloadserver", "collectionserver", "eamscenter", "fs", "authserver", "umsauth", "configserver", "logserver"};

    static String answer(String path, Map<String, String> p) {
        String base = "http://" + p.get("_host") + "/";
        switch (path) {
            case "/api/v3/rtc/config":
                return "{\"result\":\"ok\",\"network_type\":" + networkType + ",\"local_access_point\":{\"cas\":\"" + base + "qs/\"}}";
            case "/qs/cas/casapi/auth/defaultenv":
            case "/qs/cas/casapi/auth/lookupbyuserid": {
                String server = "{\"url\":\"" + base + "qs/\",\"internal_url\":\"" + base + "qs/in/\"}";
                StringBuilder s = new StringBuilder();
                for (String name : SERVICES) s.append(s.length() == 0 ? "" : ",").append('"').append(name).append("\":").append(server);
                return "{\"code\":0,\"data\":[{\"site_id\":1,\"uc_cluster_url\":\"" + base + "qs/\",\"service\":{" + s + "}}]}";
            }
            default: return null;
        }
    }
}
