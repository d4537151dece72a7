package network;

import cn.norvavio.network.NetWorkType;
import cn.norvavio.network.NetworkMonitor;

/**
 * Network state for the transfer reports and the DNS cache, read from the app's NetworkMonitor
 * (which the app may replace through NetworkMonitor.setInstance).
 */
public final class NetworkUtil2 {

    private static final NetworkUtil2 instance = new NetworkUtil2();

    private NetworkUtil2() {
    }

    public static NetworkUtil2 getInstance() {
        return instance;
    }

    public boolean isNetworkConnected() {
        return NetworkMonitor.getInstance().isConnected();
    }

    /** "WIFI" on Wi-Fi; callers compare it ignoring case. */
    public String getNetworkType() {
        return NetworkMonitor.getInstance().getNetworkType();
    }

    /** A transfer may retry unless it is limited to Wi-Fi and the device is not on Wi-Fi now. */
    public static boolean netWorkTypeSupportRetry(NetWorkType type) {
        return type != NetWorkType.WIFI_ONLY || "WIFI".equalsIgnoreCase(instance.getNetworkType());
    }
}
