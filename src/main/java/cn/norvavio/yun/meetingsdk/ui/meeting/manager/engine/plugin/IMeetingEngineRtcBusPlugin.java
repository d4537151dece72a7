/*
 * Declares the RTC control calls the meeting engine issues: muting local, remote and all-remote
 * streams, switching audio, camera, microphone and speaker, routing audio, and updating
 * screen-share status. Default overloads fill in the source and force flags.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;

public interface IMeetingEngineRtcBusPlugin {

    // 接声网的SDK中去取
    int muteLocalAudioStreamBus(boolean mute);
    int muteLocalVideoStreamBus(boolean mute);
    int muteAllRemoteAudioStreamBus(boolean mute);
    void muteUserRemoteVideoStream(int streamId, boolean mute);

    void refreshLocalAudio();

    void autoSubScribeRemoteScreenShareStream(MeetingUserBean reShareUser);

    int muteLocalAudioStreamBus(boolean b, boolean isFromServer);

    void resetShareStatus();

    // 共享转让时调用:共享者切换
    void updateScreenShareStatus(boolean shareOpen);

    // 更改声网控制流的开关
    default void switchAudioStatus(boolean open) {
        // Shortcut that passes fromType 0 and no forced mic opening to the three-argument
        // overload.
        switchAudioStatus(open, 0, false);
    }

    default void switchCameraStatus(boolean open) {
        // Delegates with fromType 0 to the two-argument camera switch.
        switchCameraStatus(open, 0);
    }

    default void switchMicroPhone(boolean open) {
        // The name differs: this forwards to switchMicroPhoneStatus with fromType 0 and
        // forceOpenMic false.
        switchMicroPhoneStatus(open, 0, false);
    }

    // fromType 0 is this device, 1 a linked device that holds the audio or camera
    void switchAudioStatus(boolean isOpen, int fromType, boolean forceOpenMic);

    void switchAudioStatusForLocal(boolean isOpen, boolean forceOpenMic);

    void switchCameraStatus(boolean isConnect, int fromType);

    void switchMicroPhoneStatus(boolean isOpen, int fromType, boolean forceOpenMic);

    void switchMicroPhoneStatusForLocal(boolean isOpen, boolean forceOpenMic);

    void switchSpeakerStatus(boolean isOpen, int fromType);

    void switchSpeakerStatusForLocal(boolean isOpen);

    void switchAudioRoute(int currentAudio);

    void switchAudioRouteForLocal(int currentAudio);

    void muteUserRemoteAudioStream(int agoraUid, boolean mute);
}
