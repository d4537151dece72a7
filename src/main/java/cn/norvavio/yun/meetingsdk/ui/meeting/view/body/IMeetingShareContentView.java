package cn.norvavio.yun.meetingsdk.ui.meeting.view.body;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.DocShareCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.ScreenShareCallback;

/** A view that shows the meeting's shared content: the shared document or the shared screen. */
public interface IMeetingShareContentView extends DocShareCallback, ScreenShareCallback {

    boolean mustUpdateScreenShareView(int width, int height);

    void screenShareSwitchStatus(boolean isOpen);

    /** The shared document's web page is put away. */
    void hideWebView();
}
