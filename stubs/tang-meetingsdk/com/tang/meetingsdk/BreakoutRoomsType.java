/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum BreakoutRoomsType {
    none, custom;

    public final int swigValue() { return ordinal(); }

    public static BreakoutRoomsType swigToEnum(int value) {
        for (BreakoutRoomsType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + BreakoutRoomsType.class + " with value " + value);
    }
}
