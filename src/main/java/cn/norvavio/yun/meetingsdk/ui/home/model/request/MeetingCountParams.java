package cn.norvavio.yun.meetingsdk.ui.home.model.request;

/** Which schedule (and day of it) a home list item's count requests ask about. */
public class MeetingCountParams {
    private long scheduleId;
    private long teamId;
    private long whichDayTime;
    private String accessCode;

    public long getScheduleId() { return scheduleId; }
    public void setScheduleId(long scheduleId) { this.scheduleId = scheduleId; }
    public long getTeamId() { return teamId; }
    public void setTeamId(long teamId) { this.teamId = teamId; }
    /** The day, in milliseconds. */
    public long getWhichDayTime() { return whichDayTime; }
    public void setWhichDayTime(long whichDayTime) { this.whichDayTime = whichDayTime; }
    public String getAccessCode() { return accessCode; }
    public void setAccessCode(String accessCode) { this.accessCode = accessCode; }
}
