// Stand-in for io.agora.rtc2.RtcEngine of the Agora RTC SDK 4.x (io.agora.rtc:full-sdk), whose
// engine is native and does not load on this JVM. A device and renderer that makes no media: every
// call succeeds (0); the enable, mute and speakerphone flags are kept; joining, leaving and a role
// change are reported to the event handler given in the RtcEngineConfig.
package io.agora.rtc2;

import io.agora.rtc2.internal.EncryptionConfig;
import io.agora.rtc2.proxy.LocalAccessPointConfiguration;
import io.agora.rtc2.video.AgoraVideoFrame;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.SegmentationProperty;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.VirtualBackgroundSource;

import java.util.HashSet;
import java.util.Set;

public abstract class RtcEngine {
    private static RtcEngine instance;

    final IRtcEngineEventHandler handler;
    boolean audioEnabled = true, videoEnabled, localAudioEnabled = true, localVideoEnabled = true;
    boolean localAudioMuted, localVideoMuted, allRemoteAudioMuted, allRemoteVideoMuted, speakerphone;
    final Set<Integer> remoteAudioMuted = new HashSet<>(), remoteVideoMuted = new HashSet<>();
    int clientRole = 2; // the SDK's default role: audience (1 is broadcaster)

    RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
    }

    /** Like the SDK, this throws when the config has no context or app id. */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new Exception("RtcEngine.create: context and app id are required");
        }
        instance = new RtcEngineEx(config) { };
        return instance;
    }

    static synchronized RtcEngine current() {
        return instance;
    }

    /**
     * Here this only forgets the instance; no callback fires and no join is ended.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    /**
     * This is always the same fixed string here, while the SDK reports the version of the native
     * library it loaded.
     */
    public static String getSdkVersion() {
        return "4.2.6";
    }

    /**
     * The token and options are ignored, and success is reported at once on the caller's thread
     * with the uid as given. The SDK answers later on its own callback thread and assigns a uid
     * when 0 is passed.
     */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        handler.onJoinChannelSuccess(channelId, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return 0;
    }

    /**
     * Only an actual change is reported, at once and on the caller's thread, whether or not a
     * channel was joined.
     */
    public int setClientRole(int role) {
        int old = clientRole;
        clientRole = role;
        if (old != role) handler.onClientRoleChanged(old, role, new ClientRoleOptions());
        return 0;
    }

    public int enableAudio() { audioEnabled = true; return 0; }
    public int disableAudio() { audioEnabled = false; return 0; }
    public int enableVideo() { videoEnabled = true; return 0; }
    public int disableVideo() { videoEnabled = false; return 0; }
    public int enableLocalAudio(boolean enabled) { localAudioEnabled = enabled; return 0; }
    public int enableLocalVideo(boolean enabled) { localVideoEnabled = enabled; return 0; }
    public int muteLocalAudioStream(boolean mute) { localAudioMuted = mute; return 0; }
    public int muteLocalVideoStream(boolean mute) { localVideoMuted = mute; return 0; }
    public int muteAllRemoteAudioStreams(boolean mute) { allRemoteAudioMuted = mute; return 0; }
    public int muteAllRemoteVideoStreams(boolean mute) { allRemoteVideoMuted = mute; return 0; }
    public int muteRemoteAudioStream(int uid, boolean mute) { return mark(remoteAudioMuted, uid, mute); }
    public int muteRemoteVideoStream(int uid, boolean mute) { return mark(remoteVideoMuted, uid, mute); }
    public int setEnableSpeakerphone(boolean enabled) { speakerphone = enabled; return 0; }
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) { speakerphone = defaultToSpeaker; return 0; }
    public boolean isSpeakerphoneEnabled() { return speakerphone; }

    private static int mark(Set<Integer> muted, int uid, boolean mute) {
        if (mute) muted.add(uid); else muted.remove(uid);
        return 0;
    }

    /** No hardware encoder here. */
    public boolean isTextureEncodeSupported() { return false; }
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) { return true; }

    /**
     * From here on nothing takes effect and every call gives 0, so arguments that the SDK would
     * refuse with a negative error code also succeed.
     */
    public int adjustPlaybackSignalVolume(int volume) { return 0; }
    public int adjustRecordingSignalVolume(int volume) { return 0; }
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }
    public int setAINSMode(boolean enabled, int mode) { return 0; }
    public int enableEncryption(boolean enabled, EncryptionConfig config) { return 0; }
    public int enableVirtualBackground(boolean enabled, VirtualBackgroundSource source, SegmentationProperty property) { return 0; }
    public int enableDualStreamMode(boolean enabled, SimulcastStreamConfig config) { return 0; }
    public int setDualStreamMode(Constants.SimulcastStreamMode mode, SimulcastStreamConfig config) { return 0; }
    public int setupLocalVideo(VideoCanvas canvas) { return 0; }
    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }
    public int setLocalRenderMode(int renderMode, int mirrorMode) { return 0; }
    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) { return 0; }
    public int setRemoteVideoStreamType(int uid, Constants.VideoStreamType streamType) { return 0; }
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }
    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) { return 0; }
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) { return 0; }
    public int startPreview() { return 0; }
    public int stopPreview() { return 0; }
    public int switchCamera() { return 0; }
    public int startScreenCapture(ScreenCaptureParameters parameters) { return 0; }
    public int updateScreenCaptureParameters(ScreenCaptureParameters parameters) { return 0; }
    public int stopScreenCapture() { return 0; }
    public int setScreenCaptureScenario(Constants.ScreenScenarioType scenario) { return 0; }
    public int stopAudioRecording() { return 0; }
    public int setAudioProfile(int profile) { return 0; }
    public int setAudioProfile(int profile, int scenario) { return 0; }
    public int setAudioScenario(int scenario) { return 0; }
    public int setChannelProfile(int profile) { return 0; }
    public int setCloudProxy(int proxyType) { return 0; }
    public int setLocalAccessPoint(LocalAccessPointConfiguration config) { return 0; }
    public int setLocalPublishFallbackOption(int option) { return 0; }
    public int setRemoteSubscribeFallbackOption(int option) { return 0; }
    public int renewToken(String token) { return 0; }
    public int setLogFile(String filePath) { return 0; }
    public int setParameters(String parameters) { return 0; }
}
