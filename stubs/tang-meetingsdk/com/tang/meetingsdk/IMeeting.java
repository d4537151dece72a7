/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class IMeeting {
    private final long id;
    public IMeeting(long id) { this.id = id; }
    public long ID() { return id; }
}
