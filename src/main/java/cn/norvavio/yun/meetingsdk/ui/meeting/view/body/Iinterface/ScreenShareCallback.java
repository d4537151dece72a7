package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface;

/** Screen-share updates for the view that shows the shared screen. */
public interface ScreenShareCallback {
    /** The shared screen's frame size or state changed: lay the share view out again. */
    void updateScreenShareView();
}
