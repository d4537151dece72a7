/*
 * Declares the calls that refresh the meeting's top bar: cloud recording state, access code, the
 * meeting timer, the summary entry, the security mark and the file-share switch.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;

/** Updates that MeetingTopViewModel pushes into the meeting's top bar. */
public interface ITopViewUpdateInterface {

    void updateYunRecordTextView(boolean isRecording);

    void updateAccessCode(String accessCode);

    void startChronometer(long startTime, boolean overMeeting);

    void notifyMeetingInfoUpdate(boolean updateAccessCode);

    /**
     * Takes both a visibility and a show flag, while updateSummaryViewVisible below takes only the
     * visibility.
     */
    void updateSummaryView(boolean visible, boolean show);

    void updateSummaryViewVisible(boolean visible);

    void setSecurityVisible(boolean visible);

    void fileShareSwitchStatus(boolean on, MeetingFileBus.MeetingFile meetingFile);
}
