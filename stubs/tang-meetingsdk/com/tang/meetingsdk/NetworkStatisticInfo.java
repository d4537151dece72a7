/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class NetworkStatisticInfo {
    private final NetworkQuality quality;
    private final NetworkType type;
    private final boolean online;
    public NetworkStatisticInfo(NetworkQuality quality, NetworkType type, boolean online) { this.quality = quality; this.type = type; this.online = online; }
    public NetworkQuality get_eNetworkQuality() { return quality; }
    public NetworkType get_eNetworkType() { return type; }
    public boolean get_isOnline() { return online; }
}
