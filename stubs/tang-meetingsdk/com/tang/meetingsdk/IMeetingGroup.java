/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): the native meeting group
 * that TangService joins through. No conference server is reached: a join with a key gives a new
 * meeting in this process, with the local user as its first member. */
package com.tang.meetingsdk;

import java.util.concurrent.atomic.AtomicLong;

public class IMeetingGroup {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private IMeeting meeting;
    private IUser self;

    /** Returns the new meeting's id, or 0 when the join cannot start (no key, or already in one). */
    public synchronized long Join(String joinKey) {
        if (joinKey == null || joinKey.isEmpty() || meeting != null) return 0;
        meeting = new IMeeting(NEXT_ID.getAndIncrement());
        self = new IUser(1, "");
        return meeting.ID();
    }

    public synchronized IMeeting Meeting() { return meeting; }

    /** The local member of the joined meeting (id 1, the first member). */
    public synchronized IUser Self() { return self; }

    /** Ends the joining or joined meeting of that id; false when there is none. */
    public synchronized boolean Cancel(long meetingId) {
        if (meeting == null || meeting.ID() != meetingId) return false;
        meeting = null;
        return true;
    }

    public synchronized void Leave() { meeting = null; }
}
