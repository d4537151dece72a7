/*
 * Connection policies that NetworkMonitor.isNetworkAllowed checks against the current network.
 */
package cn.norvavio.network;

public enum NetWorkType {
    ALL,
    WIFI_ONLY
}
