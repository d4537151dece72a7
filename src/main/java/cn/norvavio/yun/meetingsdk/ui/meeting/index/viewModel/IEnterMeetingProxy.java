package cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel;

import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener;

/**
 * Enters a meeting for an engine: MeetingActionProxy (create, join, rejoin by url) and
 * ChatCallEnterProxy (a call is entered by its own request, so the meeting steps are left out).
 */
public interface IEnterMeetingProxy {
    default void createMeeting() {
    }

    default void joinMeeting() {
    }

    default void reJoinMeeting() {
    }

    default void startMeeting(String meetingUrl) {
    }

    void setJoinedSuccessCallback(JoinMeetingStatusListener listener);

    void resetMeetingStatus();

    void setCameraSwitchConfig(boolean sureOpen);

    void setAudioSwitchConfigWithMicAndSpeaker(boolean sureOpen);

    void postStatus(int status);

    void destroy();
}
