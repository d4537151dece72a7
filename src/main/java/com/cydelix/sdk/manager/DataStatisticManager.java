package com.cydelix.sdk.manager;

import com.tang.meetingsdk.NetworkQuality;
import com.tang.meetingsdk.NetworkStatisticInfo;
import com.tang.meetingsdk.NetworkType;

/**
 * Network statistics of the meeting connection: the quality and type last reported by the
 * media connection, and whether a meeting is joined.
 */
public class DataStatisticManager {
    private final MeetingManager meetingManager;
    private volatile NetworkQuality quality = NetworkQuality.unknown;
    private volatile NetworkType type = NetworkType.unknown;

    DataStatisticManager(MeetingManager meetingManager) {
        this.meetingManager = meetingManager;
    }

    /** The media connection reports its quality and the network it runs on. */
    public void onNetworkStatistic(NetworkQuality quality, NetworkType type) {
        this.quality = quality;
        this.type = type;
    }

    public NetworkStatisticInfo QueryNetworkStatisticInfo() {
        return new NetworkStatisticInfo(quality, type, meetingManager.id() != 0);
    }

    public void releaseOnQuit() {
        quality = NetworkQuality.unknown;
        type = NetworkType.unknown;
    }
}
