package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface;

/** Fullscreen changes of the shared screen, the video and the shared document, passed on to the pages. */
public interface FullScreenInterface {
    void screenShareFullscreen(boolean isFullscreen);

    void videoFullscreen(boolean isFullscreen);

    void docFullscreen(boolean isFullscreen);
}
