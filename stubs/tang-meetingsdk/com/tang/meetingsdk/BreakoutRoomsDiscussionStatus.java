/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

import java.math.BigInteger;

/** Whether the breakout discussion runs, and since when (seconds). */
public class BreakoutRoomsDiscussionStatus {
    private final BreakoutRoomsDiscussionState discussionState;
    private final BigInteger timeStamp;
    public BreakoutRoomsDiscussionStatus(BreakoutRoomsDiscussionState state, BigInteger timeStamp) {
        this.discussionState = state;
        this.timeStamp = timeStamp;
    }
    public BreakoutRoomsDiscussionState getDiscussionState() { return discussionState; }
    public BigInteger getTimeStamp() { return timeStamp; }
}
