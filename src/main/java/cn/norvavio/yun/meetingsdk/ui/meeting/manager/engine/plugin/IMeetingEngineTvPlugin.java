package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

/**
 * TV plugin. IMeetingEngine extends it, so the engine implements all five methods.
 */
public interface IMeetingEngineTvPlugin {
    void updateTvCameraDeviceTagStatus(boolean b);
    void updateTvAudioDeviceTagStatus(boolean b);
    void onClickTvScreenShare();
    void refreshTVLocalVideoStatus();
    void refreshTVLocalMicroStatus();
}
