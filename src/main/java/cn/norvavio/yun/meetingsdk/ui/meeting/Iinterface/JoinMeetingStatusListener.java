package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;

/** Steps of entering a meeting, reported by the enter proxy (MeetingActionProxy, ChatCallEnterProxy). */
public interface JoinMeetingStatusListener {
    void createMeetingSuccess();

    void joinMeetingSuccess(CreateMeetingInfo result);

    void webSocketCreateSuccess();

    void failed(int code, String msg);

    /** Media switch config fetched after joining; true on the first fetch. */
    default void mediaSwitchConfigCompleted(boolean firstSwitchConfig) {
    }
}
