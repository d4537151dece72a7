/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum TeamMgrError {
    ok, failed;

    public final int swigValue() { return ordinal(); }

    public static TeamMgrError swigToEnum(int value) {
        for (TeamMgrError e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + TeamMgrError.class + " with value " + value);
    }
}
