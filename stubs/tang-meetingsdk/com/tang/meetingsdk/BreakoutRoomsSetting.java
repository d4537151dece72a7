/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** The breakout rooms' settings; flags are 0 or 1, times in seconds or minutes as named. */
public class BreakoutRoomsSetting {
    private long allowNotJoinRoom, allowReturnToMainRoom, allowAutoStop, autoStopMinutes,
            allowCountdownForStop, countdownSeconds, notifyTimeOfEndOpen, notifyTimeOfEnd;
    public long getAllowNotJoinRoom() { return allowNotJoinRoom; }
    public void setAllowNotJoinRoom(long v) { allowNotJoinRoom = v; }
    public long getAllowReturnToMainRoom() { return allowReturnToMainRoom; }
    public void setAllowReturnToMainRoom(long v) { allowReturnToMainRoom = v; }
    public long getAllowAutoStop() { return allowAutoStop; }
    public void setAllowAutoStop(long v) { allowAutoStop = v; }
    public long getAutoStopMinutes() { return autoStopMinutes; }
    public void setAutoStopMinutes(long v) { autoStopMinutes = v; }
    public long getAllowCountdownForStop() { return allowCountdownForStop; }
    public void setAllowCountdownForStop(long v) { allowCountdownForStop = v; }
    public long getCountdownSeconds() { return countdownSeconds; }
    public void setCountdownSeconds(long v) { countdownSeconds = v; }
    public long getNotifyTimeOfEndOpen() { return notifyTimeOfEndOpen; }
    public void setNotifyTimeOfEndOpen(long v) { notifyTimeOfEndOpen = v; }
    public long getNotifyTimeOfEnd() { return notifyTimeOfEnd; }
    public void setNotifyTimeOfEnd(long v) { notifyTimeOfEnd = v; }
}
