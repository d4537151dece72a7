/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum QSStreamType {
    video, document, whiteboard, desktop, desktop_rtmp, Immersive_video, video_monitor, screen_monitor;

    public final int swigValue() { return ordinal(); }

    public static QSStreamType swigToEnum(int value) {
        for (QSStreamType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + QSStreamType.class + " with value " + value);
    }
}
