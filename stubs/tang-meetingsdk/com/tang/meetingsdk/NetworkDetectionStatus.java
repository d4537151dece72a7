/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum NetworkDetectionStatus {
    ND_STATUS_DETECTING, ND_STATUS_SUCCESS, ND_STATUS_FAILED;

    public final int swigValue() { return ordinal(); }

    public static NetworkDetectionStatus swigToEnum(int value) {
        for (NetworkDetectionStatus e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + NetworkDetectionStatus.class + " with value " + value);
    }
}
