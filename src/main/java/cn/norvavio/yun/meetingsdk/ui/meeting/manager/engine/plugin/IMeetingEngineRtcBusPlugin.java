package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;

public interface IMeetingEngineRtcBusPlugin {

    // 接声网的SDK中去取
    int muteLocalAudioStreamBus(boolean mute);
    int muteLocalVideoStreamBus(boolean mute);
    int muteAllRemoteAudioStreamBus(boolean mute);
    void muteUserRemoteVideoStream(int streamId, boolean mute);

    void refreshLocalAudio();

    void autoSubScribeRemoteScreenShareStream(MeetingUser reShareUser);

    /**
     * Overload of muteLocalAudioStreamBus(boolean) with an extra isFromServer flag. Both return
     * int, so check which overload a call resolves to.
     */
    int muteLocalAudioStreamBus(boolean b, boolean isFromServer);

    void resetShareStatus();

    // 共享转让时调用:共享者切换
    void updateScreenShareStatus(boolean shareOpen);

    // 更改声网控制流的开关
    void switchAudioStatus(boolean open);

    void switchCameraStatus(boolean open);

    void switchMicroPhone(boolean open);
}
