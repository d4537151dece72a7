/*
 * Holds the same kinds of channel join options as KSRTCChannelMediaOptions, plus screen share,
 * camera, and recording or playout flags, but it is a separate class and neither class inherits
 * from the other. Every field is boxed, so an unset value is null rather than false, except
 * enableAudioRecordingOrPlayout.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/**
 * 加入房间自定义参数
 */
public class KSRTCChannelMediaOptionsEx {

    // 客户端角色
    public KSRTCClientRole    clientRole;
    /**
     * These are boxed here, unlike the primitive autoSubscribe fields of KSRTCChannelMediaOptions,
     * so they start null and need a null check before unboxing.
     */
    public Boolean            autoSubscribeAudio;
    public Boolean            autoSubscribeVideo;
    public Integer            customVideoTrackId;
    public Boolean            publishCustomVideoTrack;  // 指定使用自定义视频时，是否发布自定义视频流
    public Boolean            publishCustomAudioTrack;  // 指定使用自定义音频时，是否发布自定义音频流
    public Boolean            publishMicrophoneTrack;   // 是否发布麦克风采集的音频流
    public String             token;
    public Integer            customAudioTrackId;
    public Boolean            publishScreenCaptureAudio; //是否发布屏幕共享的音频流
    public Boolean            publishScreenCaptureVideo; //是否发布屏幕共享的视频流
    public Boolean            publishCameraTrack;
    /**
     * The only field with a non-null default, Boolean.FALSE.
     */
    public Boolean enableAudioRecordingOrPlayout = Boolean.FALSE;

    @Override
    public String toString() {
        return "KSRTCChannelMediaOptions{" + "autoSubscribeAudio=" + autoSubscribeAudio + ", autoSubscribeVideo=" + autoSubscribeVideo + ", customVideoTrackId=" + customVideoTrackId + ", publishCustomVideoTrack=" + publishCustomVideoTrack + ", publishCustomAudioTrack=" + publishCustomAudioTrack + ", publishMicrophoneTrack=" + publishMicrophoneTrack + ", token='" + token + '\'' + ", customAudioTrackId=" + customAudioTrackId + ", clientRole=" + clientRole + ", publishScreenCaptureAudio=" + publishScreenCaptureAudio + ", publishScreenCaptureVideo=" + publishScreenCaptureVideo + ", publishCameraTrack=" + publishCameraTrack + '}';
    }
}
