/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum HandsupStatus {
    none, handsup, speaking;

    public final int swigValue() { return ordinal(); }

    public static HandsupStatus swigToEnum(int value) {
        for (HandsupStatus e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + HandsupStatus.class + " with value " + value);
    }
}
