/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): the native meeting group
 * that TangService joins through. No conference server is reached: a join with a key gives a new
 * meeting in this process, with the local user as its first member: the joiner the key names. */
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
        String uid = param(joinKey, "userId");
        self = new IUser(uid.matches("\\d+") ? Long.parseLong(uid) : 1, param(joinKey, "userName"));
        return meeting.ID();
    }

    /** The key's parameter of that name, decoded; "" when the key has none. */
    private static String param(String joinKey, String name) {
        for (String pair : joinKey.substring(joinKey.indexOf('?') + 1).split("&"))
            if (pair.startsWith(name + "=")) return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
        return "";
    }

    public synchronized IMeeting Meeting() { return meeting; }

    /** The local member of the joined meeting: the key's userId and userName (id 1 and no name when it names none). */
    public synchronized IUser Self() { return self; }

    /** Ends the joining or joined meeting of that id; false when there is none. */
    public synchronized boolean Cancel(long meetingId) {
        if (meeting == null || meeting.ID() != meetingId) return false;
        meeting = null;
        return true;
    }

    public synchronized void Leave() { meeting = null; }
}
