/*
 * Implements IKSRTCSevice with methods that each either do nothing or return a fixed value, and
 * none of them reads its arguments. The class has no fields, so no call changes what a later call
 * returns, and no order of calls is required, such as init before joinChannel or joinChannel
 * before leaveChannel. Every int method returns 0, every boolean method returns false, both view
 * getters return null, and getSDKVersion returns an empty string.
 */
package cn.norvavio.yun.ksrtckit.trtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import cn.norvavio.yun.ksrtckit.rtc.IKSRTCSevice;
import cn.norvavio.yun.ksrtckit.rtc.listener.IKSRTCLogProxy;
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.IKSRTCVideoSource;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCCameraConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCJoinParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCMirrorMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScenario;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoFrame;

/**
 * Holds no fields, so every instance gives the same results for the same calls.
 */
public class TRTCRTCSevice implements IKSRTCSevice {
    @Override
    public int init(Context context, KSRTCInitParams ksrtcInitParams, KSRTCCallBackAdapter ksrtcCallBackAdapter) {
        // Returns 0 without keeping the context, init parameters or callback adapter, so this
        // class never sends a callback to the adapter.
        return 0;
    }

    @Override
    public void setLogFile(String path) {

    }

    @Override
    public void setLogProxy(IKSRTCLogProxy log) {

    }

    @Override
    public int enableDeepLearningDenoise(boolean enabled) {
        return 0;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        return 0;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    @Override
    public void setParameters(String params) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setChannelProfile(KSRTCChannelProfile channelProfile) {

    }

    @Override
    public boolean isTextureEncodeSupported() {
        return false;
    }

    @Override
    public void setEncryptionSecret(String secret) {

    }

    @Override
    public void setEncryptionMode(String encryptionMode) {

    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        // Returns false even after setEnableSpeakerphone(true), because that call records nothing
        // for this method to read.
        return false;
    }

    @Override
    public int adjustRecordingSignalVolume(int i) {
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int i) {
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean mute) {
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        return 0;
    }

    @Override
    public void enableDualStreamMode(boolean isOn) {

    }

    @Override
    public int setRemoteVideoStreamType(int uid, KSRTCPullStreamParam param) {
        return 0;
    }

    @Override
    public int createLocalVideoView(View view, KSRTCRenderMode renderMode) {
        return 0;
    }

    @Override
    public int setupRemoteVideo(KSRTCVideoCanvas canvas) {
        return 0;
    }

    @Override
    public SurfaceView getVideoSurfaceView(int uid,KSRTCRenderMode renderMode) {
        // Returns null for any uid and render mode, so a caller that adds the result to a layout
        // must check for null first.
        return null;
    }

    @Override
    public TextureView getVideoTextureView(int uid,KSRTCRenderMode renderMode) {
        // Like getVideoSurfaceView, returns null for every uid and render mode, so the result
        // needs a null check before use.
        return null;
    }

    @Override
    public int setCameraCapturerConfiguration(KSRTCCameraConfig config) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        return 0;
    }

    @Override
    public int setVideoSource(IKSRTCVideoSource videoSource) {
        return 0;
    }

    @Override
    public int setLocalRenderMode(KSRTCRenderMode localRenderMode, KSRTCMirrorMode ksrtcMirrorMode) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, KSRTCRenderMode remoteRenderMode, KSRTCMirrorMode mirrorMirrorMode) {
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(KSRTCVideoEncoderConfig config) {
        return 0;
    }

    @Override
    public boolean pushExternalVideoFrame(KSRTCVideoFrame frame) {
        // Returns false for every frame, null included, since the frame is never inspected.
        return false;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int setBeautyEffectOptions(boolean enabled, KSRTCBeautyOptions options) {
        return 0;
    }

    @Override
    public int joinChannel(KSRTCJoinParams roomInfo) {
        // Returns 0 without reading roomInfo, so even a null roomInfo does not throw here.
        return 0;
    }

    @Override
    public int leaveChannel() {
        // Returns 0 whether or not joinChannel was called before it, because no channel state is
        // kept.
        return 0;
    }

    @Override
    public void setAudioProfile(KSRTCProfile profile, KSRTCScenario scenario) {

    }

    @Override
    public int renewToken(String token) {
        // Returns 0 for any token, null or empty included.
        return 0;
    }

    @Override
    public void setClientRole(KSRTCClientRole role) {

    }

    @Override
    public int enableAudio() {
        return 0;
    }

    @Override
    public int disableAudio() {
        return 0;
    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public int disableVideo() {
        return 0;
    }

    @Override
    public int createRemoteVideoView(int uid, View remoteView,KSRTCRenderMode mode) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    @Override
    public String getSDKVersion() {
        return "";
    }
}
