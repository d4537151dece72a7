/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum QuitReason {
    selfleft, host_kick_out, host_terminate_meeting, servers_stopped, network_disconnect;

    public final int swigValue() { return ordinal(); }

    public static QuitReason swigToEnum(int value) {
        for (QuitReason e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + QuitReason.class + " with value " + value);
    }
}
