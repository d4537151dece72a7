/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum LiveMsgType {
    start, stop;

    public final int swigValue() { return ordinal(); }

    public static LiveMsgType swigToEnum(int value) {
        for (LiveMsgType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + LiveMsgType.class + " with value " + value);
    }
}
