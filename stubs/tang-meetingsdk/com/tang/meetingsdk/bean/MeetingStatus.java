/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk.bean;

/** The meeting's state as the SDK reports it, numbered in this order. */
public enum MeetingStatus {
    STATUS_CONNECTING, STATUS_CONNECTED, STATUS_STARTED, STATUS_STOPED, STATUS_DISCONNECTED,
    STATUS_USER_ERROR, STATUS_MEETING_ERROR, RE_JOIN, LEAVE, END, HOST_END_MEETING;

    public int value() { return ordinal(); }

    public static MeetingStatus typeOfValue(int value) {
        MeetingStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : STATUS_DISCONNECTED;
    }
}
