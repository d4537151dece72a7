/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum HandupOperateType {
    userHandsup, invitedSpeak;

    public final int swigValue() { return ordinal(); }

    public static HandupOperateType swigToEnum(int value) {
        for (HandupOperateType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + HandupOperateType.class + " with value " + value);
    }
}
