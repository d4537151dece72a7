/*
 * Declares the real-time audio and video control a meeting drives, bound through IMeetingBaseCtrl
 * to callbacks of type IMeetingRtcCtrlCallBack. It covers joining and leaving the main channel,
 * token renewal, local and remote audio and video, camera and mic, speaker routing and effects,
 * extra connections addressed by KSRTCConnection, and screen capture. Most methods return an int
 * result. joinChannel instead reports through a ResultNotifyCallback<Integer>.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc;

import android.app.Service;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

/**
 * Callbacks handed to the base control are IMeetingRtcCtrlCallBack instances, which expose a
 * KSRTCCallBackAdapter.
 */
public interface IMeetingRtcCtrl extends IMeetingBaseCtrl<IMeetingRtcCtrlCallBack> {

    /**
     * 获取会议数据
     */
    MeetingData getMeetingData();

    /**
     * 声网发起加入会议
     *
     * @param channelName 频道名
     */
    void joinChannel(String agToken, String channelName, int uid, String eToken, String meetingId,
                     LocalAccessPoint localAccessPoint, CloudProxy cloudProxy,
                     Boolean isSupportConversionSmallStream, boolean fromRestart,
                     ResultNotifyCallback<Integer> agoraCallback);

    void setClientRole(KSRTCClientRole clientRole);

    /**
     * Returns a boolean rather than an int code, so callers learn only success or failure.
     */
    boolean destroyEngineForReLoadMeeting();

    /**
     * 离开会议
     */
    int leaveChannel();

    /**
     * 更新Token
     *
     * @param newToken 新的token
     */
    int renewToken(String newToken);

    /**
     * Parameters arrive as one String, so any structure in them must be encoded by the caller.
     */
    int setAgoraParameters(String parameters);

    /**
     * 更新频道token
     */
    int reNewMeetingAgoraToken(String channelToken);

    /**
     * 重置本地音频状态
     */
    int resetLocalAudioStatus();

    /**
     * 禁用音频功能
     */
    void disableAudio();

    /**
     * 开启音频功能
     */
    void enableAudio();

    /**
     * 取消或恢复发布本地视频流
     */
    int muteLocalVideoStream(boolean mute);

    /**
     * 切换前/后置摄像头
     */
    int switchCamera();

    /**
     * 启用说话人音量提示
     */
    int enableAudioVolumeIndication(boolean enable);

    /**
     * 是否禁音远端所有用户
     */
    int muteAllRemoteAudioStream(boolean mute);

    /**
     * 视频美颜效果设置
     */
    void setBeautyEffectOptions(KSRTCBeautyOptions options);

    /**
     * Volume is a plain int and this signature enforces no range; the same holds for playback
     * below.
     */
    int adjustRecordingSignalVolume(int volume);

    int adjustPlaybackSignalVolume(int volume);

    /**
     * Reports a boolean instead of an int code; isSpeakerphoneEnabled reads the current state
     * back.
     */
    boolean setEnableSpeakerphone(boolean enable);

    boolean isSpeakerphoneEnabled();
    /**
     * 取消或恢复发布本地音频流
     */
    int muteLocalAudioStream(boolean muted);

    /**
     * Compare muteLocalAudioStream: this takes enabled and that takes muted, so true means
     * opposite things in the two calls.
     */
    int enableLocalAudio(boolean enabled);

    /**
     * Acts on one remote user by uid; muteAllRemoteAudioStream covers every remote user at once.
     */
    int muteRemoteVideoStream(int uid, boolean muted);

    /**
     * 开启或关闭本地视频
     */
    int enableLocalVideo(boolean enabled);

    /**
     * 远端视频流通道设置
     */
    int setupRemoteVideo(KSRTCVideoCanvas canvas);


    /**
     * The option is a raw int, so its allowed values are not limited by the signature.
     */
    int setRemoteSubscribeFallbackOption(int option);

    int enableDeepLearningDenoise(boolean enable);

    /**
     * The open methods take a success Runnable, but closeCamera and closeMic take none and give
     * callers no completion signal.
     */
    void openCamera(Runnable successCb);

    void closeCamera();

    void openMic(Runnable successCb);

    void closeMic();

    int muteRemoteAudioStream(int uid, boolean mute);

    int enableVirtualBackground(boolean enabled);

    Service getForegroundService();

    /**
     * The Ex methods act on a separate connection: joinChannelEx takes its own callback adapter,
     * and leave, media options, encryption and dual stream calls name that connection.
     */
    int joinChannelEx(String token, String channelName, int optionalUid, KSRTCChannelMediaOptionsEx options, KSRTCCallBackAdapter callBackAdapter);

    int leaveChannelEx(KSRTCConnection connection);

    int updateChannelMediaOptionsEx(KSRTCChannelMediaOptionsEx options, KSRTCConnection connection);

    int enableEncryptionEx(boolean enabled, KSRTCEncryptionConfig config, KSRTCConnection connection);

    int setDualStreamModeEx(KSRTCSimulcastStreamMode mode, KSRTCSimulcastStreamConfig streamConfig, KSRTCConnection connection);

    /**
     * Start and update share one parameters type; stopScreenCapture takes no argument.
     */
    int startScreenCapture(KSRTCScreenCaptureParameters parameters);

    int updateScreenCaptureParameters(KSRTCScreenCaptureParameters parameters);

    int stopScreenCapture();
}
