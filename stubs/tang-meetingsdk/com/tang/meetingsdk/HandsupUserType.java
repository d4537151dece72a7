/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum HandsupUserType {
    normal, live, phone;

    public final int swigValue() { return ordinal(); }

    public static HandsupUserType swigToEnum(int value) {
        for (HandsupUserType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + HandsupUserType.class + " with value " + value);
    }
}
