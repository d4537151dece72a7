/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum PixelFormat {
    pixel_rgba_8888, pixel_bgra_8888;

    public final int swigValue() { return ordinal(); }

    public static PixelFormat swigToEnum(int value) {
        for (PixelFormat e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + PixelFormat.class + " with value " + value);
    }
}
