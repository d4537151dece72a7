/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum TeamsState {
    close, open, closeWait;

    public final int swigValue() { return ordinal(); }

    public static TeamsState swigToEnum(int value) {
        for (TeamsState e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + TeamsState.class + " with value " + value);
    }
}
