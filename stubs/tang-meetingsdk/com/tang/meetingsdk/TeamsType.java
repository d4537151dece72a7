/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum TeamsType {
    none, custom;

    public final int swigValue() { return ordinal(); }

    public static TeamsType swigToEnum(int value) {
        for (TeamsType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + TeamsType.class + " with value " + value);
    }
}
