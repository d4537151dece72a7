package cn.norvavio.yun.meetingsdk.bean.booking;

/** What the booking screen does once a booking is saved: close, enter the meeting or open its detail. */
public class MeetingBookingResultBean {
    public enum ResultType { CLOSE, ENTER_MEETING, ENTER_DETAIL }

    public ResultType resultType;
    public String meetingUrl;
    public boolean mustOpenCamera;
    public String accessCode;
    public String scheduleToken = "";
    public long schedule_id;
    public long teamId;
    public long whichDayTime;

    public MeetingBookingResultBean(ResultType resultType) {
        this.resultType = resultType;
    }
}
