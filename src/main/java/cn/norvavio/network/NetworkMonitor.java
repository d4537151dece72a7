/*
 * Holds a replaceable process-wide instance that reports the network type and connection state.
 * The default reports "Wired" and always connected, and setInstance can swap in another subclass.
 */
package cn.norvavio.network;

public class NetworkMonitor {

    private static NetworkMonitor instance = new NetworkMonitor();

    public static void setInstance(NetworkMonitor instance) {
        NetworkMonitor.instance = instance;
    }

    /**
     * Reads through getInstance, so a replacement set with setInstance takes effect here.
     */
    public static boolean isNetworkAllowed(NetWorkType networkType) {
        if (networkType == null) {
            // A null policy denies access.
            return false;
        } else if (networkType == NetWorkType.ALL) {
            return true;
        } else if (networkType == NetWorkType.WIFI_ONLY) {
            // Allowed only when the type equals "WIFI", ignoring case. The default "Wired"
            // therefore gives false.
            return "WIFI".equalsIgnoreCase(getInstance().getNetworkType());
        }

        return false;
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public String getNetworkType() {
        return "Wired";
    }

    public boolean isConnected() {
        return true;
    }
}
