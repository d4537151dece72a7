/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class BreakoutRoomUser {
    private final long userId;
    public BreakoutRoomUser(long userId) { this.userId = userId; }
    public long UserID() { return userId; }
    /** The user as logged: "userId=<id>". */
    public String getKeyValue() { return "userId=" + userId; }
}
