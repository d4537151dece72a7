/*
 * Static RTC entry points that each take an IKSRTCSevice plus call-specific arguments. No method
 * here reads its arguments or touches the service: every int-returning call returns -1, the two
 * object-returning calls return null and the three void calls do nothing. Callers therefore need
 * to treat -1 and null as possible results.
 */
package cn.norvavio.yun.ksrtckit.rtc;

import cn.norvavio.yun.ksrtckit.rtc.audio.IKSRTCAudioFrameObserver;
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.mediaplayer.IKSRTCMediaPlayer;
import cn.norvavio.yun.ksrtckit.rtc.mediaplayer.IKSRTCMediaPlayerCacheManager;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioBytesPerSample;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioTrackConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioTrackType;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCExVideoFrame;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLastMileProbeConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScenario;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;

import java.nio.ByteBuffer;

public final class RtcServiceApi {

    /**
     * Returns -1 whatever the level; nothing is forwarded to the service.
     */
    public static int setLogLevel(IKSRTCSevice instance, int level) {
        return -1;
    }

    /**
     * Returns -1 and leaves the instance untouched.
     */
    public static int release(IKSRTCSevice instance) {
        return -1;
    }

    public static int leaveChannel(IKSRTCSevice instance) {
        return -1;
    }

    public static int enableAudio(IKSRTCSevice instance) {
        return -1;
    }

    /**
     * Returns -1 without using the options or connection; no channel is joined here.
     */
    public static int joinChannelEx(IKSRTCSevice instance, KSRTCChannelMediaOptionsEx options, KSRTCConnection connection) {
        return -1;
    }


    public static int setAudioTrackConfig(IKSRTCSevice instance, KSRTCAudioTrackType trackType, KSRTCAudioTrackConfig audioTrackConfig) {
        return -1;
    }

    /**
     * Reports -1 for every instance, whatever its connection.
     */
    public static int getConnectionState(IKSRTCSevice instance) {
        return -1;
    }


    /**
     * Returns null, so the result must be null-checked before use.
     */
    public static IKSRTCMediaPlayer createMediaPlayer(IKSRTCSevice instance) {
        return null;
    }

    public static int setPlaybackVolume(IKSRTCSevice instance, int volume) {
        return -1;
    }

    public static int adjustRecordingVolume(IKSRTCSevice instance, int audioMixerVolume) {
        return -1;
    }

    public static int setAudioMute(IKSRTCSevice instance, int access, boolean mute) {
        return -1;
    }

    /**
     * Has an empty body and no return value, so callers get no sign of success or failure.
     */
    public static void enableSimulcastStream(IKSRTCSevice instance, boolean enabled, KSRTCSimulcastStreamConfig streamConfig, KSRTCConnection connection) {
    }

    public static int enableEncryption(IKSRTCSevice instance, boolean enabled, KSRTCEncryptionConfig config) {
        return -1;
    }

    public static int setEncryptionForConnection(IKSRTCSevice instance, boolean enabled, KSRTCEncryptionConfig encryptionConfig, KSRTCConnection connection) {
        return -1;
    }

    /**
     * Returns null like createMediaPlayer; null-check before use.
     */
    public static IKSRTCMediaPlayerCacheManager getMediaPlayerCacheManager(IKSRTCSevice instance) {
        return null;
    }

    /**
     * Returns -1 and never calls callBackAdapter, so no join callback comes from here.
     */
    public static int joinChannel(IKSRTCSevice instance, String token, KSRTCConnection config, KSRTCChannelMediaOptionsEx optionsEx, KSRTCCallBackAdapter callBackAdapter) {
        return -1;
    }

    public static int leaveChannelEx(IKSRTCSevice instance, KSRTCConnection connection) {
        return -1;
    }


    public static int muteRemoteStream(IKSRTCSevice instance, KSRTCConnection connection, boolean mute) {
        return -1;
    }

    /**
     * Returns -1; the buffer is not read and its position is left unchanged.
     */
    public static int pushExternalAudio(IKSRTCSevice instance, ByteBuffer audioData, long renderTimeStamp, int audioFrameType) {
        return -1;
    }

    /**
     * Returns -1 without reading audioData or the format arguments.
     */
    public static int pushAudioBytes(IKSRTCSevice instance, byte[] audioData, int sampleRate, int channels, KSRTCAudioBytesPerSample audioByte, int renderTimeStamp) {
        return -1;
    }

    public static int pushVideoFrame(IKSRTCSevice instance, int rotation, KSRTCExVideoFrame ksrtcExVideoFrame) {
        return -1;
    }


    public static int registerAudioFrameObserver(IKSRTCSevice instance, IKSRTCAudioFrameObserver observer) {
        return -1;
    }

    /**
     * Empty body; the profile is neither applied nor stored here.
     */
    public static void setAudioProfile(IKSRTCSevice instance, KSRTCProfile profile) {
    }

    public static void setAudioScenario(IKSRTCSevice instance, KSRTCScenario scenario) {
    }

    /**
     * Returns -1 for any combination of the enable and level arguments.
     */
    public static int configureAudioProcessing(IKSRTCSevice instance, boolean enabled, int aecLevel, int nsLevel, int agcLevel, boolean aecFilter, boolean commodeNs) {
        return -1;
    }

    public static int configureVideoLayout(IKSRTCSevice instance, int blank, int border, int color) {
        return -1;
    }

    public static int setVideoFrameRate(IKSRTCSevice instance, int codeRate, int fps) {
        return -1;
    }


    public static int setVideoRegion(IKSRTCSevice instance, int x, int y, int quality, int quality2) {
        return -1;
    }

    /**
     * Returns -1; neither the encoder config nor the connection is read.
     */
    public static int setVideoEncoderConfig(IKSRTCSevice instance, KSRTCVideoEncoderConfig encoderConfig, KSRTCConnection config) {
        return -1;
    }

    /**
     * Returns -1 and starts no probe.
     */
    public static int startLastMileProbe(IKSRTCSevice instance, KSRTCLastMileProbeConfig hardCode) {
        return -1;
    }

    public static int setVideoSource(IKSRTCSevice instance, KSRTCVideoSourceType videoSourceType) {
        return -1;
    }
}
