/*
 * Declares the RTC surface that callers program against without touching an engine's own types:
 * init with a Context, KSRTCInitParams and a KSRTCCallBackAdapter for events, then joining and
 * leaving channels, local and remote audio and video control, custom sources and tracks,
 * encryption, screen capture and logging. Parameters are the kit's KSRTC enums and param classes.
 * Methods with an Ex suffix take a KSRTCConnection and act on the connection passed in. Abstract
 * methods must be written by every implementation, while defaults let an implementation skip a
 * feature.
 */
package cn.norvavio.yun.ksrtckit.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import cn.norvavio.yun.ksrtckit.rtc.audio.IKSRTCAudioFrameObserver;
import cn.norvavio.yun.ksrtckit.rtc.listener.IKSRTCLogProxy;
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.mediaplayer.IKSRTCMediaPlayer;
import cn.norvavio.yun.ksrtckit.rtc.mediaplayer.IKSRTCMediaPlayerCacheManager;
import cn.norvavio.yun.ksrtckit.rtc.param.*;

import java.nio.ByteBuffer;

/**
 * One RTC engine (Agora, TRTC, ...) behind a common API; RTCManager picks the implementation by
 * SDK type. Int results are the engine's codes (0 = ok). Default methods are features an engine
 * may not support: they answer -1 (or null, false) and do nothing, as RtcServiceApi does.
 */
public interface IKSRTCSevice {
    int adjustPlaybackSignalVolume(int volume);

    int adjustRecordingSignalVolume(int volume);

    /**
     * The trackId parameters of pushExternalAudioFrame, enableCustomAudioLocalPlayback and
     * destroyCustomAudioTrack refer to custom audio tracks such as one made here; this default
     * makes none.
     */
    default int createCustomAudioTrack(KSRTCAudioTrackType trackType, KSRTCAudioTrackConfig config) {
        return -1;
    }

    /**
     * Takes no config; the videoTrackId of pushExternalVideoFrameEx and destroyCustomVideoTrack
     * refers to custom video tracks.
     */
    default int createCustomVideoTrack() {
        return -1;
    }

    /**
     * Binds a View the caller already owns, unlike getLocalVideoSurfaceView and
     * getLocalVideoTextureView, which hand back a view for the caller to place.
     */
    int createLocalVideoView(View i_view, KSRTCRenderMode i_renderType);

    default IKSRTCMediaPlayer createMediaPlayer() {
        return null;
    }

    int createRemoteVideoView(int uid, View view, KSRTCRenderMode ksrtcRenderMode);

    default int destroyCustomAudioTrack(int trackId) {
        return -1;
    }

    default int destroyCustomVideoTrack(int videoTrackId) {
        return -1;
    }

    int disableAudio();

    int disableVideo();

    int enableAudio();

    /**
     * Speaker volumes arrive as IKSRTCCallBack.onAudioVolumeIndication, with an array of speakers
     * and a total volume.
     */
    int enableAudioVolumeIndication(int interval, int smooth, boolean reportvad);

    default int enableCustomAudioLocalPlayback(int trackId, boolean enabled) {
        return -1;
    }

    int enableDeepLearningDenoise(boolean enable, int level);

    /**
     * Two overloads: the one with a KSRTCSimulcastStreamConfig also sets the small stream's
     * settings.
     */
    void enableDualStreamMode(boolean enable);

    void enableDualStreamMode(boolean enable, KSRTCSimulcastStreamConfig streamConfig);

    /**
     * Unlike most defaults this one is void, so a caller gets no -1 telling it the engine lacks
     * the feature.
     */
    default void enableDualStreamModeEx(boolean enable, KSRTCSimulcastStreamConfig streamConfig, KSRTCConnection connection) {
    }

    /**
     * Encryption can also be set in parts through setEncryptionMode and setEncryptionSecret.
     */
    int enableEncryption(boolean enabled, KSRTCEncryptionConfig encryptionConfig);

    int enableEncryptionEx(boolean enabled, KSRTCEncryptionConfig encryptionConfig, KSRTCConnection i_connection);

    int enableLocalAudio(boolean enabled);

    int enableLocalVideo(boolean enabled);

    int enableVideo();

    int enableVirtualBackground(boolean enabled, KSRTCVirtualBackgroundConfig config);

    SurfaceView getLocalVideoSurfaceView(int uid, KSRTCRenderMode ksrtcRenderMode);

    TextureView getLocalVideoTextureView(int uid, KSRTCRenderMode ksrtcRenderMode);

    default IKSRTCMediaPlayerCacheManager getMediaPlayerCacheManager() {
        return null;
    }

    String getSDKVersion();

    /**
     * Lets callers branch on which engine is behind this interface.
     */
    KSRTCInitParams.SDKType getSDkType();

    SurfaceView getVideoSurfaceView(int uid, KSRTCRenderMode ksrtcRenderMode);

    /**
     * The extra streamId picks one stream of the user when uid alone is not enough.
     */
    SurfaceView getVideoSurfaceView(int uid, String streamId, KSRTCRenderMode ksrtcRenderMode);

    TextureView getVideoTextureView(int uid, KSRTCRenderMode ksrtcRenderMode);

    int init(Context context, KSRTCInitParams ksrtcInitParams, KSRTCCallBackAdapter adapter);

    boolean isSpeakerphoneEnabled();

    boolean isTextureEncodeSupported();

    /**
     * joinChannelEx below takes its own token, connection and adapter, so that connection's events
     * can go to a different adapter than the one given to init.
     */
    int joinChannel(KSRTCJoinParams joinParams);

    int joinChannelEx(String token, KSRTCConnection connection, KSRTCChannelMediaOptionsEx options, KSRTCCallBackAdapter adapter);

    int leaveChannel();

    /**
     * Leaves only the given connection; leaveChannel takes no connection.
     */
    int leaveChannelEx(KSRTCConnection connection);

    int muteAllRemoteAudioStreams(boolean mute);

    int muteAllRemoteVideoStreams(boolean mute);

    int muteLocalAudioStream(boolean mute);

    default int muteLocalAudioStreamEx(KSRTCConnection connection, boolean mute) {
        return -1;
    }

    int muteLocalVideoStream(boolean mute);

    int muteRemoteAudioStreams(int uid, boolean mute);

    /**
     * Two overloads address a remote user by String userid or by int uid; muteRemoteAudioStreams
     * takes only an int uid.
     */
    int muteRemoteVideoStream(String userid, boolean mute);

    int muteRemoteVideoStream(int uid, boolean mute);

    /**
     * The ByteBuffer form carries a timestamp; the byte[] form below describes the format inline,
     * where KSRTCAudioBytesPerSample offers only TWO_BYTES_PER_SAMPLE (2).
     */
    default int pushExternalAudioFrame(ByteBuffer data, long timestamp, int trackId) {
        return -1;
    }

    default int pushExternalAudioFrame(byte[] data, int sampleRate, int channels, KSRTCAudioBytesPerSample bytesPerSample, int trackId) {
        return -1;
    }

    /**
     * Answers a boolean rather than an int code.
     */
    boolean pushExternalVideoFrame(KSRTCVideoFrame frame);

    default int pushExternalVideoFrameEx(int videoTrackId, KSRTCExVideoFrame videoFrame) {
        return -1;
    }

    /**
     * unRegisterAudioFrameObserver takes no argument, so it names no particular observer.
     */
    default int registerAudioFrameObserver(IKSRTCAudioFrameObserver audioFrameObserver) {
        return -1;
    }

    void release();

    /**
     * Takes the new token; IKSRTCCallBack has onRequestToken and onTokenPrivilegeWillExpire events
     * about tokens.
     */
    int renewToken(String token);

    void setAudioProfile(KSRTCProfile profile);

    /**
     * The overload with a scenario sets profile and scenario in one call; setAudioScenario sets
     * the scenario alone.
     */
    void setAudioProfile(KSRTCProfile profile, KSRTCScenario scenario);

    void setAudioScenario(KSRTCScenario scenario);

    int setBeautyEffectOptions(boolean enabled, KSRTCBeautyOptions options);

    int setCameraCapturerConfiguration(KSRTCCameraConfig config);

    void setChannelProfile(KSRTCChannelProfile profile);

    /**
     * KSRTCClientRole carries codes 1 for broadcaster and 2 for audience.
     */
    void setClientRole(KSRTCClientRole client);

    int setCloudProxy(int proxyType);

    int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    /**
     * Unlike enableDualStreamMode, these forms take a mode and answer an int code.
     */
    int setDualStreamMode(KSRTCSimulcastStreamMode mode, KSRTCSimulcastStreamConfig streamConfig);

    int setDualStreamModeEx(KSRTCSimulcastStreamMode mode, KSRTCSimulcastStreamConfig streamConfig, KSRTCConnection ksrtcConnection);

    int setEnableSpeakerphone(boolean enable);

    void setEncryptionMode(String encryptionMode);

    void setEncryptionSecret(String secret);

    default int setExternalAudioSource(boolean enable, int sampleRate, int channels, int sourceNumber, boolean localPlayback, boolean publish) {
        return -1;
    }

    int setLocalAccessPoint(KSRTCLAPConfig config);

    int setLocalPublishFallbackOption(int option);

    int setLocalRenderMode(KSRTCRenderMode i_renderMode, KSRTCMirrorMode i_mode);

    void setLogFile(String filePath);

    void setLogProxy(IKSRTCLogProxy logProxy);

    default int setMixedAudioFrameParameters(int sampleRate, int channel, int samplesPerCall) {
        return -1;
    }

    /**
     * Takes its settings as one JSON string.
     */
    int setParameters(String json);

    default int setPlaybackAudioFrameBeforeMixingParameters(int sampleRate, int channel) {
        return -1;
    }

    default int setRecordingAudioFrameParameters(int sampleRate, int channel, int members, int samplesPerCall) {
        return -1;
    }

    int setRemoteRenderMode(int uid, KSRTCRenderMode i_renderMode, KSRTCMirrorMode i_mode);

    int setRemoteSubscribeFallbackOption(int option);

    /**
     * KSRTCPullStreamParam picks the BIG stream unless streamType is changed to SMALL.
     */
    int setRemoteVideoStreamType(int uid, KSRTCPullStreamParam pullStreamParam);

    int setScreenCaptureScenario(KSRTCScreenScenarioType screenScenario);

    int setVideoEncoderConfiguration(KSRTCVideoEncoderConfig config);

    default int setVideoEncoderConfigurationEx(KSRTCVideoEncoderConfig ksrtcVideoEncoderConfiguration, KSRTCConnection connection) {
        return -1;
    }

    /**
     * The source's onInitialize receives an IKSRTCVideoFrameConsumer, and frames go in through its
     * consumeTextureFrame.
     */
    int setVideoSource(IKSRTCVideoSource source);

    int setupLocalVideo(KSRTCVideoCanvas videoCanvas);

    int setupRemoteVideo(KSRTCVideoCanvas videoCanvas);

    int startAudioRecording(KSRTCAudioFileRecordingConfig config);

    /**
     * KSRTCLastMileProbeConfig probes uplink and downlink unless told otherwise;
     * stopLastMileProbeTest ends the probe.
     */
    default int startLasMileProbeTest(KSRTCLastMileProbeConfig config) {
        return -1;
    }

    int startPreview();

    /**
     * Only the no-argument form is abstract; choosing a KSRTCVideoSourceType needs an engine that
     * overrides this default.
     */
    default int startPreview(KSRTCVideoSourceType videoSourceType) {
        return -1;
    }

    default int startRecordingDeviceTest(int indicationInterval) {
        return -1;
    }

    int startScreenCapture(KSRTCScreenCaptureParameters captureParam);

    int stopAudioRecording();

    default int stopLastMileProbeTest() {
        return -1;
    }

    int stopPreview();

    default int stopRecordingDeviceTest() {
        return -1;
    }

    int stopScreenCapture();

    int switchCamera();

    default int unRegisterAudioFrameObserver() {
        return -1;
    }

    /**
     * Abstract although it has the Ex suffix, so every implementation must handle it.
     */
    int updateChannelMediaOptionsEx(KSRTCChannelMediaOptionsEx options, KSRTCConnection connection);

    int updateScreenCaptureParameters(KSRTCScreenCaptureParameters captureParameters);
}
