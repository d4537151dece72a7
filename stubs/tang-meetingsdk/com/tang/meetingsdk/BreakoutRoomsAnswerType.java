/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum BreakoutRoomsAnswerType {
    kInviteAnswerJoinOther, kInviteAnswerLater, kMoveAnswerLater;

    public final int swigValue() { return ordinal(); }

    public static BreakoutRoomsAnswerType swigToEnum(int value) {
        for (BreakoutRoomsAnswerType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + BreakoutRoomsAnswerType.class + " with value " + value);
    }
}
