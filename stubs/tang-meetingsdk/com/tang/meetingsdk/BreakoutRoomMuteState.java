/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum BreakoutRoomMuteState {
    kUnmuteAll, kMuteAll;

    public final int swigValue() { return ordinal(); }

    public static BreakoutRoomMuteState swigToEnum(int value) {
        for (BreakoutRoomMuteState e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + BreakoutRoomMuteState.class + " with value " + value);
    }
}
