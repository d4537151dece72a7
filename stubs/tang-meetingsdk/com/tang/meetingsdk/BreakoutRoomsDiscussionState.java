/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum BreakoutRoomsDiscussionState {
    kClosed, kOpened, kCloseWaitting;

    public final int swigValue() { return ordinal(); }

    public static BreakoutRoomsDiscussionState swigToEnum(int value) {
        for (BreakoutRoomsDiscussionState e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + BreakoutRoomsDiscussionState.class + " with value " + value);
    }
}
