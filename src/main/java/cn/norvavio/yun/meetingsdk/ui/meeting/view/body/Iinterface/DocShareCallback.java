package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;

/** Shared-document events for the view that shows the document web view. */
public interface DocShareCallback {

    void fileShareSwitchStatus(boolean on, MeetingFileBus.MeetingFile meetingFile);

    void openDocFile(MeetingFileBus.MeetingFile meetingFile);

    void setDocFollowViewVisible(boolean visible);

    void triggerDocFollow();

    void refreshDocWebView();

    void notifyFileChanged();

    void notifyFileLoaded();

    void notifyFileDisplaySync(boolean sync);

    void evaluateJavascript(String js);

    /** The shared screen stopped: forget its session data. */
    void resetScreenShareData();
}
