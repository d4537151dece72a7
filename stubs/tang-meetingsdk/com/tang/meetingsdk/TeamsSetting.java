/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** Breakout team options; each *Open flag (1 on) says whether its value applies; times in seconds. */
public class TeamsSetting {
    public long allowNotJoinGroupMeeting, allowReturnToMainMeeting;
    public long custdownOfEndOpen, custdownOfEnd;
    public long groupMeetingdurationOpen, groupMeetingduration;
    public long notifyTimeOfEndOpen, notifyTimeOfEnd;
}
