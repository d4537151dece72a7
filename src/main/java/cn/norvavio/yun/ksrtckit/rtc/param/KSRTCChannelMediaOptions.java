/*
 * Collects channel join options as public fields; every field starts unset, as false for the two
 * primitive booleans and as null for the rest.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/**
 * 加入房间自定义参数
 */
public class KSRTCChannelMediaOptions {

    // 客户端角色
    public KSRTCClientRole    clientRole;
    public boolean autoSubscribeAudio;
    public boolean autoSubscribeVideo;
    /**
     * Boxed fields start null; reading one into a primitive without a null check throws
     * NullPointerException.
     */
    public Integer  customVideoTrackId;
    public Boolean publishCustomVideoTrack;
    public Boolean publishCustomAudioTrack;
    public Boolean publishMicrophoneTrack;
    public String token;
    public Integer customAudioTrackId;

    @Override
    public String toString() {
        return "KSRTCChannelMediaOptions{" + "autoSubscribeAudio=" + autoSubscribeAudio + ", autoSubscribeVideo=" + autoSubscribeVideo + ", customVideoTrackId=" + customVideoTrackId + ", publishCustomVideoTrack=" + publishCustomVideoTrack + ", publishCustomAudioTrack=" + publishCustomAudioTrack + ", publishMicrophoneTrack=" + publishMicrophoneTrack + ", token='" + token + '\'' + ", customAudioTrackId=" + customAudioTrackId + '}';
    }
}
