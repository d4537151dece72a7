package cn.norvavio.yun.meetingsdk.ui.meeting;

import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;

/** Steps of a meeting that the engine passes to its views, view models and controllers. */
public interface IMeetingLifeCycle {
    void enterMeeting(String meetingUrl, String wpsSid, String meetingUA);

    void joinMeeting(CreateMeetingInfo meetingInfo);

    void joinRtcChannel();

    void leaveRtcChannel();

    void resetMeeting();

    void leaveMeeting();

    void finishMeeting();

    void destroyMeeting();
}
