/*
 * Declares TV-link hooks: camera and audio tag status, TV screen-share clicks, and refreshes of
 * the TV's local video and mic status.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

public interface IMeetingEngineTvPlugin {
    void updateTvCameraDeviceTagStatus(boolean state);
    void updateTvAudioDeviceTagStatus(boolean state);
    void onClickTvScreenShare();
    void refreshTVLocalVideoStatus();
    void refreshTVLocalMicroStatus();
}
