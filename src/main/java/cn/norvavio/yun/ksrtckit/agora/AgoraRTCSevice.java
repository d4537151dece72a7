/*
 * Adapts the kit's engine-neutral IKSRTCSevice calls onto the Agora RtcEngineEx SDK. Each adapted
 * method turns KSRTC parameter objects and enums into their Agora counterparts, calls the engine
 * and hands back the engine's own result. init must run first, because it stores the Context and
 * creates the engine; before init and after release, engine-backed methods return -10001 or a
 * neutral value such as null or false. Other codes follow a fixed scheme: 2 for rejected
 * arguments, -1 for an exception caught while setting up a view, and -10000 when engine creation
 * throws. Engine events travel the other way through the nested RtcEngineEventHandler, which
 * converts Agora callback types into KSRTC types and forwards them to a KSRTCCallBackAdapter.
 */
package cn.norvavio.yun.ksrtckit.agora;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.ksrtckit.rtc.IKSRTCSevice;
import cn.norvavio.yun.ksrtckit.rtc.audio.IKSRTCAudioFrameObserver;
import cn.norvavio.yun.ksrtckit.rtc.listener.IKSRTCLogProxy;
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.mediaplayer.IKSRTCMediaPlayer;
import cn.norvavio.yun.ksrtckit.rtc.mediaplayer.IKSRTCMediaPlayerCacheManager;
import cn.norvavio.yun.ksrtckit.rtc.param.IKSRTCVideoSource;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioBytesPerSample;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioFileRecordingConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioTrackConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioTrackType;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCCameraConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCExVideoFrame;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCJoinParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLAPConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLastMileProbeConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCMirrorMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScenario;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenScenarioType;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoFrame;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVirtualBackgroundConfig;
import cn.norvavio.yun.ksrtckit.util.LogUtil;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.ScreenCaptureParameters;
import io.agora.rtc2.SimulcastStreamConfig;
import io.agora.rtc2.internal.EncryptionConfig;
import io.agora.rtc2.proxy.LocalAccessPointConfiguration;
import io.agora.rtc2.video.AgoraVideoFrame;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.SegmentationProperty;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.VirtualBackgroundSource;

import java.nio.ByteBuffer;

/**
 * One adapter instance owns one engine reference and one Context. release tears the engine down
 * through the static RtcEngine.destroy rather than through the instance. Several methods delegate
 * to IKSRTCSevice default methods instead of the engine, so their behaviour does not depend on
 * init.
 */
public class AgoraRTCSevice implements IKSRTCSevice {

    /**
     * Assigned only in init, as the result of RtcEngine.create cast to RtcEngineEx so the
     * connection-scoped Ex methods can be called, and set back to null by release. Engine-backed
     * methods test it first and return -10001 while it is null.
     */
    public RtcEngineEx engine = null;
    /**
     * Stored by init before the appId check, so a call that fails only on an empty appId still
     * leaves it set. The view factories use it to construct their SurfaceView and TextureView
     * objects, and release clears it.
     */
    public Context context = null;

    /**
     * Hands the enum's getValue() straight to Agora with no lookup table, so the result is
     * whatever integer the KSRTC enum carries. A null mode falls back to 1. The view factories,
     * setupLocalVideo, setupRemoteVideo and both render-mode setters all share this conversion.
     */
    public static int convertRenderMode(KSRTCRenderMode ksrtcRenderMode) {
        if (ksrtcRenderMode != null) {
            return ksrtcRenderMode.getValue();
        }
        return 1;
    }

    /**
     * Hands volume to the engine unchanged, with no clamping, so any range check is left to the
     * SDK, and returns the engine's code after logging it through AgoraLogger. A null engine
     * short-circuits to -10001, this class's code for a call made before init or after release.
     */
    @Override
    public final int adjustPlaybackSignalVolume(int volume) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "adjustPlaybackSignalVolume", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.adjustPlaybackSignalVolume(volume);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "adjustPlaybackSignalVolume", resultCode);
        return resultCode;
    }

    /**
     * Same guard-then-delegate shape as the playback variant, but it adjusts the captured signal.
     * volume is forwarded as given and the SDK's code is returned unchanged.
     */
    @Override
    public final int adjustRecordingSignalVolume(int volume) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "adjustRecordingSignalVolume", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.adjustRecordingSignalVolume(volume);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "adjustRecordingSignalVolume", resultCode);
        return resultCode;
    }

    /**
     * Defers to the IKSRTCSevice default method instead of calling the engine, so the result does
     * not depend on whether init has run.
     */
    @Override
    public int createCustomAudioTrack(KSRTCAudioTrackType trackType, KSRTCAudioTrackConfig config) {
        return IKSRTCSevice.super.createCustomAudioTrack(trackType, config);
    }

    /**
     * Like createCustomAudioTrack, this goes to the interface default and never touches the
     * engine.
     */
    @Override
    public int createCustomVideoTrack() {
        return IKSRTCSevice.super.createCustomVideoTrack();
    }

    /**
     * Creates a new SurfaceView, binds it to the local stream through setupLocalVideo with uid 0
     * and appends it to the given container. Argument checks run before the engine check, so a bad
     * view combined with a missing engine yields 2, not -10001. Any exception thrown while
     * building, binding or attaching the view is turned into -1.
     */
    @Override
    public final int createLocalVideoView(View i_view, KSRTCRenderMode i_renderType) {

        try {
            // The view must be a ViewGroup because the surface is added as its child. The context
            // is needed to construct the SurfaceView, and it is only set once init has been
            // called.
            if (i_view == null || !(i_view instanceof ViewGroup)
                    || i_renderType == null || context == null) {
                LogUtil.info("AgoraRTCSevice", "createLocalVideoView", "resultCode = 2");
                return 2;
            }

            if (engine == null) {
                LogUtil.info("AgoraRTCSevice", "createLocalVideoView", "resultCode = -10001");
                return -10001;
            }

            SurfaceView surface = new SurfaceView(context);
            // Android applies SurfaceView z-order settings only if they are set before the view is
            // attached to a window, which is why both calls come before addView.
            surface.setZOrderOnTop(true);
            surface.setZOrderMediaOverlay(true);
            int renderType = convertRenderMode(i_renderType);
            VideoCanvas localVideoCanvas = new VideoCanvas(surface, renderType, 0);
            engine.setupLocalVideo(localVideoCanvas);
            // Tags the surface with the uid it renders, here 0 for the local stream, in the same
            // way the other view factories tag theirs.
            surface.setTag(0);
            ViewGroup viewGroup = (ViewGroup) i_view;

            if (surface.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) surface.getParent();
                parent.removeView(surface);
            }
            // addView(View) appends the surface as the last child and gives it the container's
            // default layout params. It throws if the child already has a parent, and that
            // exception is caught below.
            viewGroup.addView(surface);

        } catch (Exception e) {
            // Reached for any exception in the block, for example a failing setupLocalVideo call
            // or addView. Only the code is logged, not the exception.
            LogUtil.info("AgoraRTCSevice", "createLocalVideoView", "resultCode = -1");
            return -1;
        }

        // 0 reflects only the view work. The integer returned by setupLocalVideo is not consulted.
        LogUtil.info("AgoraRTCSevice", "createLocalVideoView", "resultCode = 0");
        return 0;
    }

    /**
     * Returns whatever the interface default yields. No Agora media player is created here.
     */
    @Override
    public IKSRTCMediaPlayer createMediaPlayer() {
        return IKSRTCSevice.super.createMediaPlayer();
    }

    /**
     * Remote counterpart of createLocalVideoView. The canvas carries the caller's uid and is bound
     * with setupRemoteVideo. uid 0, the value this class uses for the local canvas, is refused
     * with 2 along with a missing or non-ViewGroup view, a null render mode or a missing context.
     */
    @Override
    public final int createRemoteVideoView(final int uid, final View view,
                                           final KSRTCRenderMode ksrtcRenderMode) {

        try {
            if (uid == 0 || view == null || !(view instanceof ViewGroup) ||
                    ksrtcRenderMode == null || context == null) {
                LogUtil.info("AgoraRTCSevice", "createRemoteVideoView", "resultCode = 2");
                return 2;
            }

            if (engine == null) {
                LogUtil.info("AgoraRTCSevice", "createRemoteVideoView", "resultCode = -10001");
                return -10001;
            }

            SurfaceView surface = new SurfaceView(context);
            surface.setZOrderOnTop(true);
            surface.setZOrderMediaOverlay(true);
            int renderType = convertRenderMode(ksrtcRenderMode);
            VideoCanvas mRemoteVideoCanvas = new VideoCanvas(surface, renderType, uid);
            engine.setupRemoteVideo(mRemoteVideoCanvas);
            // The uid tag keeps surfaces for different remote users told apart when one container
            // holds several of them.
            surface.setTag(uid);
            ViewGroup viewGroup = (ViewGroup) view;

            if (surface.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) surface.getParent();
                parent.removeView(surface);
            }
            viewGroup.addView(surface);

        } catch (Exception e) {
            LogUtil.info("AgoraRTCSevice", "createRemoteVideoView", "resultCode = -1");
            return -1;
        }

        // As in the local variant, success means only that the surface was built and attached.
        // setupRemoteVideo's own code is ignored.
        LogUtil.info("AgoraRTCSevice", "createRemoteVideoView", "resultCode = 0");
        return 0;
    }

    /**
     * Delegates to the interface default. The engine is not involved.
     */
    @Override
    public int destroyCustomAudioTrack(int trackId) {
        return IKSRTCSevice.super.destroyCustomAudioTrack(trackId);
    }

    /**
     * Delegates to the interface default, as with the other custom-track methods.
     */
    @Override
    public int destroyCustomVideoTrack(int videoTrackId) {
        return IKSRTCSevice.super.destroyCustomVideoTrack(videoTrackId);
    }

    /**
     * Counterpart of enableAudio. It returns the engine's code, or -10001 with no engine.
     */
    @Override
    public final int disableAudio() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "disableAudio", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.disableAudio();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "disableAudio", resultCode);
        return resultCode;
    }

    /**
     * Counterpart of enableVideo, with the same null-engine guard and the same pass-through of the
     * engine's code.
     */
    @Override
    public final int disableVideo() {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "disableVideo", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.disableVideo();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "disableVideo", resultCode);
        return resultCode;
    }

    /**
     * Switches the engine's audio module on and returns its code. It has no effect on the
     * adapter's own state.
     */
    @Override
    public final int enableAudio() {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableAudio", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.enableAudio();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "enableAudio", resultCode);
        return resultCode;
    }

    /**
     * interval, smooth and reportvad are forwarded unchanged. The periodic reports that follow
     * come back through RtcEngineEventHandler.onAudioVolumeIndication, which converts them into
     * KSRTCAudioVolumeInfo arrays for the adapter.
     */
    @Override
    public final int enableAudioVolumeIndication(int interval, int smooth, boolean reportvad) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableAudioVolumeIndication", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.enableAudioVolumeIndication(interval, smooth, reportvad);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "enableAudioVolumeIndication", resultCode);
        return resultCode;
    }

    /**
     * Delegates to the interface default. The trackId is not checked here.
     */
    @Override
    public int enableCustomAudioLocalPlayback(int trackId, boolean enabled) {
        return IKSRTCSevice.super.enableCustomAudioLocalPlayback(trackId, enabled);
    }

    /**
     * Maps onto the engine's setAINSMode, passing level as its mode argument without translation.
     * The log line records enable and level next to the result.
     */
    @Override
    public final int enableDeepLearningDenoise(boolean enable, int level) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableDeepLearningDenoise", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.setAINSMode(enable, level);

        LogUtil.info("AgoraRTCSevice", "enableDeepLearningDenoise",
                "resultCode = " + resultCode + " enable = " + enable + " mode = " + level);

        return resultCode;
    }

    /**
     * Convenience overload that forwards to the two-argument form with a null config. As a result,
     * the engine receives a default-constructed SimulcastStreamConfig.
     */
    @Override
    public final void enableDualStreamMode(boolean enable) {
        enableDualStreamMode(enable, null);
    }

    /**
     * Converts the KSRTC config through toEncryptionConfig and applies it to the default
     * connection. The engine check comes first, so -10001 takes precedence over a null config,
     * which yields 2. toEncryptionConfig is therefore only reached with a non-null argument.
     */
    @Override
    public final int enableEncryption(boolean enabled, KSRTCEncryptionConfig encryptionConfig) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setEncryptionMode", "engine is null");
            return -10001;
        }

        if (encryptionConfig == null) {
            LogUtil.info("AgoraRTCSevice", "setEncryptionMode", "engine is null");
            return 2;
        }

        EncryptionConfig config = toEncryptionConfig(encryptionConfig);
        int result = engine.enableEncryption(enabled, config);
        LogUtil.info("AgoraRTCSevice", "setEncryptionMode", "enableEncryption | enabled="
                + enabled + " encryptionMode=" + encryptionConfig.encryptionMode
                + " result=" + result);
        return result;
    }

    /**
     * Per-connection variant of enableEncryption. The KSRTCConnection is rebuilt into a new
     * RtcConnection from channelId and localUid, so the engine identifies the connection by those
     * two values rather than by the object passed in. A null config or a null connection yields 2.
     */
    @Override
    public final int enableEncryptionEx(boolean enabled, KSRTCEncryptionConfig encryptionConfig,
                                        KSRTCConnection i_connection) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableEncryptionEx", "engine is null");
            return -10001;
        }

        if (encryptionConfig == null || i_connection == null) {
            LogUtil.info("AgoraRTCSevice", "enableEncryptionEx", "engine is null");
            return 2;
        }

        EncryptionConfig config = toEncryptionConfig(encryptionConfig);

        int result = engine.enableEncryptionEx(enabled, config,
                new RtcConnection(i_connection.channelId, i_connection.localUid));
        LogUtil.info("AgoraRTCSevice", "setEncryptionMode", "enableEncryption | enabled="
                + enabled + " encryptionMode=" + encryptionConfig.encryptionMode
                + " channelId=" + i_connection.channelId + " result=" + result);
        return result;
    }

    /**
     * Forwards the capture switch to the engine unchanged and returns its code. Resulting state
     * changes arrive later through onLocalAudioStateChanged.
     */
    @Override
    public final int enableLocalAudio(boolean enabled) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableLocalAudio", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.enableLocalAudio(enabled);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice", "enableLocalAudio", resultCode);

        return resultCode;
    }

    /**
     * Same pattern for the camera. Resulting capture state changes are reported through
     * onLocalVideoStateChanged with a converted source type.
     */
    @Override
    public final int enableLocalVideo(boolean enabled) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableLocalVideo", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.enableLocalVideo(enabled);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "enableLocalVideo", resultCode);
        return resultCode;
    }
    /**
     * Switches the engine's video module on. The view factories and preview calls bind video but
     * do not call this themselves.
     */
    @Override
    public final int enableVideo() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableVideo", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.enableVideo();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "enableVideo", resultCode);
        return resultCode;
    }

    /**
     * Logs the request before the engine check, so even a call that returns -10001 leaves a trace
     * with the config's toString. With a config, its four fields build the background source;
     * without one, a fixed built-in source is used. The segmentation model is pinned for every
     * call.
     */
    @Override
    public final int enableVirtualBackground(boolean enabled, KSRTCVirtualBackgroundConfig config) {
        LogUtil.info("AgoraRTCSevice", "enableVirtualBackground",
                "enableVirtualBackground enabled = " + enabled + ", backgroundSource = " +
                        (config != null ? config.toString() : ""));
        int ret = 0;
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableVirtualBackground", "engine is null");
            return -10001;
        }
        // With a config, backgroundSourceType, color, source and blurDegree are copied in that
        // constructor order. Without one, the constructor gets 3, 0xFFFFFF, an empty source and 3.
        VirtualBackgroundSource vbSource = config != null ?
                new VirtualBackgroundSource(config.backgroundSourceType,
                        config.color, config.source, config.blurDegree) :
                new VirtualBackgroundSource(3, 0xFFFFFF, "", 3);

        SegmentationProperty segmentationProperty = new SegmentationProperty();
        // modelType is set to 1 on every call, with or without a config;
        // KSRTCVirtualBackgroundConfig has no field that changes it.
        segmentationProperty.modelType = 1;

        ret = engine.enableVirtualBackground(enabled, vbSource, segmentationProperty);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "enableVirtualBackground", ret);
        return ret;
    }

    /**
     * Delegates to the interface default. This differs from setDualStreamModeEx, which calls the
     * engine.
     */
    @Override
    public void enableDualStreamModeEx(boolean enable, KSRTCSimulcastStreamConfig streamConfig,
                                       KSRTCConnection connection) {
        IKSRTCSevice.super.enableDualStreamModeEx(enable, streamConfig, connection);
    }

    /**
     * Returns a detached SurfaceView bound as the local canvas under the caller's uid and tagged
     * with it; adding it to a layout is the caller's job. Unlike createLocalVideoView it does no
     * parameter checks and no z-order setup. null comes back only when the engine is missing.
     */
    @Override
    public final SurfaceView getLocalVideoSurfaceView(final int uid,
                                                      final KSRTCRenderMode ksrtcRenderMode) {
        AgoraLogger.log("uid = ", "AgoraRTCSevice",
                "getLocalVideoSurfaceView", uid);

        if (engine == null) {
            return null;
        }

        SurfaceView surface = new SurfaceView(context);
        int renderType = convertRenderMode(ksrtcRenderMode);
        VideoCanvas mLocalVideoCanvas = new VideoCanvas(surface, renderType, uid);
        engine.setupLocalVideo(mLocalVideoCanvas);
        surface.setTag(uid);
        return surface;
    }

    /**
     * TextureView variant of getLocalVideoSurfaceView, with the same canvas binding and uid tag. A
     * TextureView is drawn as part of the ordinary view hierarchy, so it can be transformed and
     * overlapped like any other View.
     */
    @Override
    public final TextureView getLocalVideoTextureView(final int uid,
                                                      final KSRTCRenderMode ksrtcRenderMode) {

        AgoraLogger.log("uid = ", "AgoraRTCSevice",
                "getLocalVideoTextureView", uid);

        if (engine == null) {
            return null;
        }

        TextureView texture = new TextureView(context);
        int renderType = convertRenderMode(ksrtcRenderMode);
        VideoCanvas mLocalVideoCanvas = new VideoCanvas(texture, renderType, uid);
        engine.setupLocalVideo(mLocalVideoCanvas);
        texture.setTag(uid);

        return texture;
    }

    /**
     * Returns the interface default's cache manager, or whatever that default yields.
     */
    @Override
    public IKSRTCMediaPlayerCacheManager getMediaPlayerCacheManager() {
        return IKSRTCSevice.super.getMediaPlayerCacheManager();
    }

    /**
     * A static SDK query, so it answers even before init or after release.
     */
    @Override
    public final String getSDKVersion() {
        return RtcEngine.getSdkVersion();
    }

    /**
     * The constant AGORA identifies this implementation to code that only holds the IKSRTCSevice
     * interface.
     */
    @Override
    public final KSRTCInitParams.SDKType getSDkType() {
        return KSRTCInitParams.SDKType.AGORA;
    }

    /**
     * Remote counterpart of getLocalVideoSurfaceView. It binds through setupRemoteVideo with the
     * given uid, which is passed as is; createRemoteVideoView is the method that refuses 0.
     */
    @Override
    public final SurfaceView getVideoSurfaceView(final int uid,
                                                 final KSRTCRenderMode ksrtcRenderMode) {
        AgoraLogger.log("uid = ", "AgoraRTCSevice",
                "getVideoSurfaceView", uid);

        if (engine == null) {
            return null;
        }

        SurfaceView surface = new SurfaceView(context);
        int renderType = convertRenderMode(ksrtcRenderMode);
        VideoCanvas mRemoteVideoCanvas = new VideoCanvas(surface, renderType, uid);
        engine.setupRemoteVideo(mRemoteVideoCanvas);
        surface.setTag(uid);
        return surface;
    }

    /**
     * TextureView form of getVideoSurfaceView: same remote binding, same uid tag, null only when
     * the engine is missing.
     */
    @Override
    public final TextureView getVideoTextureView(final int uid,
                                                 final KSRTCRenderMode ksrtcRenderMode) {

        AgoraLogger.log("uid = ", "AgoraRTCSevice",
                "getVideoTextureView", uid);

        if (engine == null) {
            return null;
        }

        TextureView texture = new TextureView(context);
        int renderType = convertRenderMode(ksrtcRenderMode);
        VideoCanvas mRemoteVideoCanvas = new VideoCanvas(texture, renderType, uid);
        engine.setupRemoteVideo(mRemoteVideoCanvas);
        texture.setTag(uid);

        return texture;
    }

    /**
     * Must run before any engine-backed call. It validates the arguments, keeps the Context,
     * builds an RtcEngineConfig whose event handler forwards to adapter, configures logging and
     * creates the engine. It returns 2 for a null argument or an empty appId, -10000 if creation
     * throws, and 0 once the engine field is assigned.
     */
    @Override
    public final int init(Context context,KSRTCInitParams ksrtcInitParams
            , final KSRTCCallBackAdapter adapter) {

        LogUtil.info("AgoraRTCSevice", "init", "");

        if (context == null || ksrtcInitParams == null || adapter == null) {

            LogUtil.info("AgoraRTCSevice", "init", "params exception resultCode = 2");
            return 2;
        }
        // Assigned before the appId check, so a later return of 2 still leaves this context in
        // place.
        this.context = context;

        if (TextUtils.isEmpty(ksrtcInitParams.appId)) {
            LogUtil.info("AgoraRTCSevice", "init", "app id is null resultCode = 2");
            return 2;
        }
        RtcEngineConfig config = new RtcEngineConfig();
        config.mAppId = ksrtcInitParams.appId;
        // The single-argument constructor gives the handler an empty tag, so its log lines use the
        // bare RtcEngineEventHandler name. Handlers made by joinChannelEx carry the ex suffix
        // instead.
        config.mEventHandler = new RtcEngineEventHandler(adapter);
        config.mContext = context;
        // Copied as is; the RtcEngineConfig field receives the caller's mDomainLimit value without
        // interpretation.
        config.mDomainLimit = ksrtcInitParams.mDomainLimit;

        RtcEngineConfig.LogConfig mylogconfig = new RtcEngineConfig.LogConfig();
        // Without a logLevel the LogConfig keeps its own default level.
        if (ksrtcInitParams.logLevel != null) {
            mylogconfig.level = ksrtcInitParams.logLevel.getValue();
        }
        // The path and size apply only together. A non-empty logFilePath with logFileSize 0 or
        // less, or a positive size with an empty path, leaves both at the LogConfig defaults. For
        // example, a path with size 1024 writes filePath and fileSizeInKB 1024.
        if (!TextUtils.isEmpty(ksrtcInitParams.logFilePath)
                && ksrtcInitParams.logFileSize > 0) {
            mylogconfig.filePath = ksrtcInitParams.logFilePath;
            mylogconfig.fileSizeInKB = ksrtcInitParams.logFileSize;
        }

        config.mLogConfig = mylogconfig;
        try {
            // The cast gives access to the Ex methods used by joinChannelEx, leaveChannelEx,
            // enableEncryptionEx and others. A ClassCastException from it would also end in the
            // -10000 branch.
            engine = (RtcEngineEx) RtcEngine.create(config);
        } catch (Exception e) {
            LogUtil.info("AgoraRTCSevice", "init", "init engine have exception resultCode = -10000");

            e.printStackTrace();
            // On failure the engine field keeps its earlier value: null on a first call, or the
            // engine from a previous successful init.
            return -10000;
        }

        LogUtil.info("AgoraRTCSevice", "init", "init engine success resultCode = 0");
        return 0;
    }

    /**
     * false is returned both when no engine exists and when the speakerphone is off, and the two
     * cases are indistinguishable to the caller.
     */
    @Override
    public final boolean isSpeakerphoneEnabled() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "isSpeakerphoneEnabled", "engine is null");
            return false;
        }

        boolean ret = engine.isSpeakerphoneEnabled();
        LogUtil.info("AgoraRTCSevice", "isSpeakerphoneEnabled", "isSpeakerphoneEnabled = " + ret);
        return ret;
    }

    /**
     * Reports false without an engine. Otherwise the engine's answer is returned directly, without
     * logging.
     */
    @Override
    public final boolean isTextureEncodeSupported() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "isTextureEncodeSupported", "engine is null");
            return false;
        }
        return engine.isTextureEncodeSupported();
    }

    /**
     * Joins the primary channel. Checks run in order: null params, then an empty channelName or an
     * optionalUid of 0 (both 2), then the engine (-10001). Only the two auto-subscribe flags are
     * taken from ksrtcChannelMediaOptions, and every other ChannelMediaOptions field keeps its
     * default. The engine's immediate code is returned; the join itself is confirmed later through
     * onJoinChannelSuccess.
     */
    @Override
    public final int joinChannel(KSRTCJoinParams joinParams) {

        LogUtil.info("AgoraRTCSevice", "joinChannel", "");
        if (joinParams == null) {
            LogUtil.info("AgoraRTCSevice", "joinChannel", "resultCode = 2");
            return 2;
        }

        // uid 0 is refused, so the caller must pick a concrete non-zero uid rather than let the
        // SDK assign one.
        if (TextUtils.isEmpty(joinParams.channelName) || joinParams.optionalUid == 0) {
            LogUtil.info("AgoraRTCSevice", "joinChannel", "resultCode = 2");
            return 2;
        }
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "joinChannel", "resultCode = -10001");
            return -10001;
        }
        ChannelMediaOptions option = new ChannelMediaOptions();
        KSRTCChannelMediaOptions options = joinParams.ksrtcChannelMediaOptions;
        if (options != null) {
            option.autoSubscribeAudio = options.autoSubscribeAudio;
            option.autoSubscribeVideo = joinParams.ksrtcChannelMediaOptions.autoSubscribeVideo;

        }
        // token is passed through unchecked, and the options object built above is the one that
        // takes effect.
        int resultCode = engine.joinChannel(joinParams.token, joinParams.channelName
                , joinParams.optionalUid, option);
        AgoraLogger.log("result code =  ", "AgoraRTCSevice",
                "joinChannel", resultCode);
        return resultCode;
    }

    /**
     * Joins an extra connection named by channelId and localUid. The engine check runs before the
     * connection check. Options go through toChannelMediaOptions, or plain defaults when null. A
     * fresh handler tagged ex is made for this connection, so its events reach adapter
     * independently of the handler installed by init.
     */
    @Override
    public final int joinChannelEx(String token, KSRTCConnection connection,
                                   KSRTCChannelMediaOptionsEx options, final KSRTCCallBackAdapter adapter) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "joinChannelEx", "resultCode = -10001");
            return -10001;
        }

        if (connection == null) {
            LogUtil.info("AgoraRTCSevice", "joinChannelEx", "resultCode = 2");
            return 2;
        }

        LogUtil.info("AgoraRTCSevice", "joinChannelEx", "channelName =  " + connection.channelId
                + "   optionalUid =  " + connection.localUid);

        ChannelMediaOptions mediaOptions = options != null ? toChannelMediaOptions(options)
                : new ChannelMediaOptions();

        // Overwrites the token copied from options, so the explicit parameter wins. For example,
        // options.token "a" with token "b" leaves "b" in mediaOptions.
        mediaOptions.token = token;

        RtcConnection connection1 =  new RtcConnection(connection.channelId,connection.localUid);

        // The second constructor argument only selects the ex tag; its value 0 is not stored
        // anywhere.
        int resultCode = engine.joinChannelEx(token, connection1, mediaOptions,
                new RtcEngineEventHandler(adapter, 0));

        AgoraLogger.log("result code =  ", "AgoraRTCSevice",
                "joinChannelEx", resultCode);
        return resultCode;

    }

    /**
     * Leaves the channel joined through joinChannel. The final session statistics arrive
     * afterwards through onLeaveChannel, converted to KSRTCStats.
     */
    @Override
    public final int leaveChannel() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "leaveChannel", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.leaveChannel();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice", "leaveChannel", resultCode);
        return resultCode;
    }

    /**
     * Rebuilds the RtcConnection from channelId and localUid. These must equal the values given to
     * joinChannelEx for the engine to match the connection. A null connection yields 2 after the
     * engine check.
     */
    @Override
    public final int leaveChannelEx(KSRTCConnection connection) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "leaveChannelEx", "resultCode = -10001");
            return -10001;
        }

        if (connection == null) {
            LogUtil.info("AgoraRTCSevice", "leaveChannelEx", "resultCode = 2");
            return 2;
        }

        RtcConnection connection1 =  new RtcConnection(connection.channelId,connection.localUid);

        int resultCode = engine.leaveChannelEx(connection1);
        LogUtil.info("AgoraRTCSevice", "leaveChannelEx", "connection = " + connection + " resultCode = " + resultCode);
        return resultCode;
    }

    /**
     * Applies to every remote user's audio at once and returns the engine's code. The per-user
     * variant is muteRemoteAudioStreams.
     */
    @Override
    public final int muteAllRemoteAudioStreams(boolean mute) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "muteAllRemoteAudioStreams", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.muteAllRemoteAudioStreams(mute);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "muteAllRemoteAudioStreams", resultCode);
        return resultCode;
    }

    /**
     * Video counterpart of muteAllRemoteAudioStreams, covering all remote users at once.
     */
    @Override
    public final int muteAllRemoteVideoStreams(boolean mute) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "muteAllRemoteVideoStreams", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.muteAllRemoteVideoStreams(mute);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "muteAllRemoteVideoStreams", resultCode);
        return resultCode;
    }

    /**
     * Stops or resumes publishing local audio. Capture itself is governed separately by
     * enableLocalAudio.
     */
    @Override
    public final int muteLocalAudioStream(boolean mute) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "muteLocalAudioStream", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.muteLocalAudioStream(mute);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "muteLocalAudioStream", resultCode);
        return resultCode;
    }

    /**
     * Delegates to the interface default rather than the engine, so the connection is not turned
     * into an RtcConnection here.
     */
    @Override
    public int muteLocalAudioStreamEx(KSRTCConnection connection, boolean mute) {
        return IKSRTCSevice.super.muteLocalAudioStreamEx(connection, mute);
    }

    /**
     * Stops or resumes publishing local video and returns the engine's code after logging.
     */
    @Override
    public final int muteLocalVideoStream(boolean mute) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "muteLocalVideoStream", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.muteLocalVideoStream(mute);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "muteLocalVideoStream", resultCode);
        return resultCode;
    }

    /**
     * Acts on the single user uid through the engine's singular muteRemoteAudioStream, despite the
     * plural name.
     */
    @Override
    public final int muteRemoteAudioStreams(final int uid, final boolean mute) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "muteRemoteAudioStreams", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.muteRemoteAudioStream(uid, mute);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "muteRemoteAudioStreams", resultCode);
        return resultCode;
    }

    /**
     * Per-user video mute keyed by the numeric uid and passed straight to the engine.
     */
    @Override
    public final int muteRemoteVideoStream(final int uid, final boolean mute) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "muteRemoteVideoStream", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.muteRemoteVideoStream(uid, mute);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "muteRemoteVideoStream", resultCode);
        return resultCode;
    }

    @Override
    public final int muteRemoteVideoStream(String userid, boolean mute) {
        return 0;
    }

    /**
     * Delegates to the interface default. The ByteBuffer is not handed to the engine here.
     */
    @Override
    public int pushExternalAudioFrame(ByteBuffer data, long timestamp, int trackId) {
        return IKSRTCSevice.super.pushExternalAudioFrame(data, timestamp, trackId);
    }

    /**
     * Byte-array overload, likewise delegated to the interface default.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, int sampleRate, int channels,
                                      KSRTCAudioBytesPerSample bytesPerSample, int trackId) {
        return IKSRTCSevice.super.pushExternalAudioFrame(data, sampleRate, channels, bytesPerSample, trackId);
    }

    /**
     * Copies each KSRTCVideoFrame field into a new AgoraVideoFrame and pushes it. false covers a
     * missing engine, a null frame and a rejection by the engine alike. buf and eglContext14 are
     * shared by reference rather than copied.
     */
    @Override
    public final  boolean pushExternalVideoFrame(KSRTCVideoFrame frame) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "pushExternalVideoFrame", "engine is null");
            return false;
        }

        if (frame == null) {
            LogUtil.info("AgoraRTCSevice", "pushExternalVideoFrame", "params is null");
            return false;
        }

        AgoraVideoFrame agoraFrame = new AgoraVideoFrame();
        agoraFrame.format = frame.format;
        agoraFrame.timeStamp = frame.timeStamp;
        agoraFrame.stride = frame.stride;
        agoraFrame.height = frame.height;
        agoraFrame.textureID = frame.textureID;
        agoraFrame.syncMode = frame.syncMode;
        agoraFrame.transform = frame.transform;
        agoraFrame.eglContext14 = frame.eglContext14;
        agoraFrame.buf = frame.buf;
        agoraFrame.cropLeft = frame.cropLeft;
        agoraFrame.cropTop = frame.cropTop;
        agoraFrame.cropRight = frame.cropRight;
        agoraFrame.cropBottom = frame.cropBottom;
        agoraFrame.rotation = frame.rotation;

        boolean result = engine.pushExternalVideoFrame(agoraFrame);
        return result;
    }

    /**
     * Delegates to the interface default; the engine never sees the frame.
     */
    @Override
    public int pushExternalVideoFrameEx(int videoTrackId, KSRTCExVideoFrame videoFrame) {
        return IKSRTCSevice.super.pushExternalVideoFrameEx(videoTrackId, videoFrame);
    }

    /**
     * Delegates to the interface default; no observer is registered with the engine here.
     */
    @Override
    public int registerAudioFrameObserver(IKSRTCAudioFrameObserver audioFrameObserver) {
        return IKSRTCSevice.super.registerAudioFrameObserver(audioFrameObserver);
    }

    /**
     * Destroys the SDK engine through the static RtcEngine.destroy and drops both fields.
     * Afterwards engine-backed calls return -10001 until init runs again. A second call finds
     * engine null, skips the destroy and only clears the fields again.
     */
    @Override
    public final void release() {

        LogUtil.info("AgoraRTCSevice", "release", "");
        if (engine != null) {
            RtcEngine.destroy();
        }

        engine = null;
        context = null;
    }


    /**
     * The handler's onTokenPrivilegeWillExpire and onRequestToken forward the events that call for
     * a new token. This method hands that token to the engine unchanged and returns its code.
     */
    @Override
    public final int renewToken(String token) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "renewToken", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.renewToken(token);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "renewToken", resultCode);
        return resultCode;
    }

    /**
     * A null profile is sent as 0. The method is void, so the engine's return code is dropped.
     */
    @Override
    public final void setAudioProfile(KSRTCProfile profile) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setAudioProfile", "engine is null");
            return;
        }

        int audioProfile = 0;
        if (profile != null) {
            audioProfile = profile.getValue();
        }
        engine.setAudioProfile(audioProfile);
    }

    /**
     * profile and scenario are defaulted independently: either one being null becomes 0 without
     * affecting the other.
     */
    @Override
    public final void setAudioProfile(KSRTCProfile profile, KSRTCScenario scenario) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setAudioProfile", "engine is null");
            return;
        }

        int audioProfile = 0;
        if (profile != null) {
            audioProfile = profile.getValue();
        }

        int audioScenario = 0;
        if (scenario != null) {
            audioScenario = scenario.getValue();
        }
        engine.setAudioProfile(audioProfile, audioScenario);
    }

    /**
     * A null scenario is sent as 0. As with the other profile setters, the engine's code is not
     * returned.
     */
    @Override
    public final void setAudioScenario(KSRTCScenario scenario) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setAudioScenario", "engine is null");
            return;
        }

        int audioScenario = 0;
        if (scenario != null) {
            audioScenario = scenario.getValue();
        }

        engine.setAudioScenario(audioScenario);
    }

    /**
     * Starts from a default BeautyOptions and copies four levels only when options is supplied; a
     * null contrastLevel becomes 0. With null options the engine still receives enabled together
     * with the default levels.
     */
    @Override
    public final int setBeautyEffectOptions(boolean enabled, KSRTCBeautyOptions options) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setBeautyEffectOptions", "resultCode = -10001");
            return -10001;
        }

        BeautyOptions agoraoption = new BeautyOptions();
        if (options != null) {
            agoraoption.lighteningContrastLevel = options.contrastLevel == null ? 0
                    : options.contrastLevel.getValue();
            agoraoption.lighteningLevel = options.lightening;
            agoraoption.rednessLevel = options.redness;
            agoraoption.smoothnessLevel = options.smoothness;
        }


        int resultCode = engine.setBeautyEffectOptions(enabled, agoraoption);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setBeautyEffectOptions", resultCode);

        return resultCode;
    }

    /**
     * Builds a CameraCapturerConfiguration whose direction starts as rear; only CAMERA_FRONT
     * changes it, so any other value or null means rear. A null config is forwarded to the engine
     * as null rather than as a default configuration.
     */
    @Override
    public final int setCameraCapturerConfiguration(KSRTCCameraConfig config) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setCameraCapturerConfiguration", "resultCode = -10001");
            return -10001;
        }

        CameraCapturerConfiguration.CAMERA_DIRECTION cameradirection =
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR;
        CameraCapturerConfiguration agoraconfig = null;
        if (config != null) {
            if (config.cameraDirection != null) {
                switch (config.cameraDirection) {
                    case CAMERA_FRONT:
                        cameradirection = CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT;
                        break;
                    default:
                        break;
                }
            }

            agoraconfig = new CameraCapturerConfiguration(cameradirection);
            // The capture format is replaced only when one is supplied. For example, width 1280,
            // height 720 and fps 15 become CaptureFormat(1280, 720, 15); otherwise the
            // constructor's format is kept.
            if (config.captureFormat != null) {
                agoraconfig.captureFormat = new CameraCapturerConfiguration.
                        CaptureFormat(config.captureFormat.width
                        , config.captureFormat.height, config.captureFormat.fps);
            }
            agoraconfig.followEncodeDimensionRatio = config.followEncodeDimensionRatio;
            agoraconfig.cameraId = config.cameraId;
        }

        int resultCode = engine.setCameraCapturerConfiguration(agoraconfig);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setCameraCapturerConfiguration", resultCode);

        return resultCode;
    }

    /**
     * A null profile is sent as 0, and the engine's code is not returned.
     */
    @Override
    public final void setChannelProfile(KSRTCChannelProfile profile) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setChannelProfile", "engine is null");
            return;
        }


        int channelProfile = 0;
        if (profile != null) {
            channelProfile = profile.getValue();
        }

        engine.setChannelProfile(channelProfile);
    }

    /**
     * A null client role is sent as 1 instead of 0, unlike the other enum setters here. Role
     * changes are confirmed through onClientRoleChanged or onClientRoleChangeFailed.
     */
    @Override
    public final void setClientRole(KSRTCClientRole client) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setClientRole", "engine is null");
            return;
        }

        int role = 1 ;
        if (client != null) {
            role = client.getValue();
        }

        engine.setClientRole(role);
    }

    /**
     * Logs proxyType at debug level before the engine check, then passes the raw integer through.
     */
    @Override
    public final int setCloudProxy(int proxyType) {
        LogUtil.debug("AgoraRTCSevice", "setCloudProxy | proxyConfig=" + proxyType);
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setCloudProxy", "engine is null");
            return -10001;
        }
        return engine.setCloudProxy(proxyType);
    }

    /**
     * Forwards the default route choice unchanged. Later route changes are reported through
     * onAudioRouteChanged.
     */
    @Override
    public final int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setDefaultAudioRoutetoSpeakerphone", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setDefaultAudioRoutetoSpeakerphone", resultCode);
        return resultCode;
    }


    /**
     * Fills the low-stream config only from a non-null streamConfig; otherwise the engine receives
     * an empty SimulcastStreamConfig. The mode maps DISABLE and ENABLE explicitly, and any other
     * value, null included, becomes AUTO_SIMULCAST_STREAM.
     */
    @Override
    public final int setDualStreamMode(KSRTCSimulcastStreamMode mode,
                                       KSRTCSimulcastStreamConfig streamConfig) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setDualStreamMode", "engine is null");
            return -10001;
        }


        SimulcastStreamConfig config = new SimulcastStreamConfig();
        if (streamConfig != null) {
            config.bitrate = streamConfig.bitrate;
            config.framerate = streamConfig.framerate;
            // width and height become one VideoDimensions. For example, 320 and 180 request a
            // 320x180 low stream at the given bitrate and framerate.
            config.dimensions = new VideoEncoderConfiguration.VideoDimensions(streamConfig.width,
                    streamConfig.height);
        }

        Constants.SimulcastStreamMode simulMode = Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM;
        if (mode == KSRTCSimulcastStreamMode.DISABLE_SIMULCAST_STREAM) {
            simulMode = Constants.SimulcastStreamMode.DISABLE_SIMULCAST_STREAM;
        } else if (mode == KSRTCSimulcastStreamMode.ENABLE_SIMULCAST_STREAM) {
            simulMode = Constants.SimulcastStreamMode.ENABLE_SIMULCAST_STREAM;
        }

        return engine.setDualStreamMode(simulMode, config);
    }

    /**
     * Same config and mode mapping as setDualStreamMode, applied to one connection rebuilt from
     * channelId and localUid. A null connection yields 2, checked after the engine.
     */
    @Override
    public final int setDualStreamModeEx(KSRTCSimulcastStreamMode mode,
                                         KSRTCSimulcastStreamConfig streamConfig, KSRTCConnection ksrtcConnection) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setDualStreamModeEx", "engine is null");
            return -10001;
        }

        if (ksrtcConnection == null) {
            LogUtil.info("AgoraRTCSevice", "setDualStreamModeEx", "params is null");
            return 2;
        }

        SimulcastStreamConfig config = new SimulcastStreamConfig();
        if (streamConfig != null) {
            config.bitrate = streamConfig.bitrate;
            config.framerate = streamConfig.framerate;
            config.dimensions = new VideoEncoderConfiguration.VideoDimensions(streamConfig.width,
                    streamConfig.height);
        }
        Constants.SimulcastStreamMode simulMode = Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM;
        if (mode == KSRTCSimulcastStreamMode.DISABLE_SIMULCAST_STREAM) {
            simulMode = Constants.SimulcastStreamMode.DISABLE_SIMULCAST_STREAM;
        } else if (mode == KSRTCSimulcastStreamMode.ENABLE_SIMULCAST_STREAM) {
            simulMode = Constants.SimulcastStreamMode.ENABLE_SIMULCAST_STREAM;
        }

        RtcConnection connection = new RtcConnection(ksrtcConnection.channelId
                , ksrtcConnection.localUid);
        return engine.setDualStreamModeEx(simulMode, config, connection);
    }


    /**
     * Switches audio output to or from the speakerphone; isSpeakerphoneEnabled reads the same
     * state back.
     */
    @Override
    public final int setEnableSpeakerphone(boolean enable) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setEnableSpeakerphone", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.setEnableSpeakerphone(enable);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setEnableSpeakerphone", resultCode);

        return resultCode;
    }

    @Override
    public final void setEncryptionMode(String encryptionMode) {
        return;
    }

    @Override
    public final void setEncryptionSecret(String secret) {
        return;
    }

    /**
     * Delegates to the interface default with all six arguments unchanged.
     */
    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate,
                                      int channels, int sourceNumber,
                                      boolean localPlayback, boolean publish) {
        return IKSRTCSevice.super.setExternalAudioSource(enable, sampleRate,
                channels, sourceNumber, localPlayback, publish);
    }

    /**
     * Copies the domain list, IP list, mode and verifyDomainName into a
     * LocalAccessPointConfiguration, sharing the lists by reference. A null config is forwarded as
     * null.
     */
    @Override
    public final int setLocalAccessPoint(final KSRTCLAPConfig config) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setLocalAccessPoint", "engine is null");
            return -10001;
        }

        LocalAccessPointConfiguration apConfig = null;
        if (config != null) {
            apConfig = new LocalAccessPointConfiguration();
            apConfig.domainList = config.domainList;
            apConfig.ipList = config.ipList;
            apConfig.mode= config.mode;
            apConfig.verifyDomainName = config.verifyDomainName;
        }

        return engine.setLocalAccessPoint(apConfig);
    }

    /**
     * The raw option integer is forwarded. When the fallback activates or recovers, it is reported
     * through onLocalPublishFallbackToAudioOnly.
     */
    @Override
    public final int setLocalPublishFallbackOption(int option) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setLocalPublishFallbackOption", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.setLocalPublishFallbackOption(option);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setLocalPublishFallbackOption", resultCode);

        return resultCode;
    }


    /**
     * A null render mode becomes 1 through convertRenderMode and a null mirror mode becomes 0.
     * Both are passed as plain integers.
     */
    @Override
    public final int setLocalRenderMode(KSRTCRenderMode i_renderMode, KSRTCMirrorMode i_mode) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setLocalRenderMode", "resultCode = -10001");
            return -10001;
        }

        int renderType = convertRenderMode(i_renderMode);
        int mirrorMode = 0;
        if (i_mode != null) {
            mirrorMode = i_mode.getValue();
        }

        int resultCode = engine.setLocalRenderMode(renderType, mirrorMode);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setLocalRenderMode", resultCode);
        return resultCode;
    }

    /**
     * Forwards the path to the engine; the method is void, so the engine's code is discarded.
     */
    @Override
    public final void setLogFile(String filePath) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setLogFile", "engine is null");
            return;
        }
        engine.setLogFile(filePath);
    }

    @Override
    public final void setLogProxy(IKSRTCLogProxy logProxy) {
        LogUtil.info("AgoraRTCSevice", "setLogProxy", "");
    }

    /**
     * The json string goes to the engine verbatim and is logged in full next to the result.
     */
    @Override
    public final int setParameters(String json) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setParameters", "engine is null");
            return -10001;
        }

        int resultCode = engine.setParameters(json);
        LogUtil.info("AgoraRTCSevice", "setParameters", "params = "
                            + json + " result = " + resultCode);
        return resultCode;
    }

    /**
     * Delegates to the interface default with the three values unchanged.
     */
    @Override
    public int setMixedAudioFrameParameters(int sampleRate, int channel, int samplesPerCall) {
        return IKSRTCSevice.super.setMixedAudioFrameParameters(sampleRate, channel,
                samplesPerCall);
    }
    /**
     * Delegates to the interface default.
     */
    @Override
    public int setPlaybackAudioFrameBeforeMixingParameters(int sampleRate, int channel) {
        return IKSRTCSevice.super.setPlaybackAudioFrameBeforeMixingParameters(sampleRate
                , channel);
    }

    /**
     * Delegates to the interface default with all four values unchanged.
     */
    @Override
    public int setRecordingAudioFrameParameters(int sampleRate,
                            int channel, int members, int samplesPerCall) {
        return IKSRTCSevice.super.setRecordingAudioFrameParameters(
                sampleRate, channel, members, samplesPerCall);
    }

    /**
     * Same defaulting as setLocalRenderMode, applied to one remote uid.
     */
    @Override
    public final int setRemoteRenderMode(int uid, KSRTCRenderMode i_renderMode, KSRTCMirrorMode i_mode) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setRemoteRenderMode", "resultCode = -10001");
            return -10001;
        }

        int renderType = convertRenderMode(i_renderMode);
        int mirrorMode = 0;
        if (i_mode != null) {
            mirrorMode = i_mode.getValue();
        }

        int resultCode = engine.setRemoteRenderMode(uid, renderType, mirrorMode);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setRemoteRenderMode", resultCode);
        return resultCode;
    }

    /**
     * The raw option integer is forwarded. Fallback events for a remote user arrive through
     * onRemoteSubscribeFallbackToAudioOnly.
     */
    @Override
    public final int setRemoteSubscribeFallbackOption (int option) {

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setRemoteSubscribeFallbackOption", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.setRemoteSubscribeFallbackOption(option);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setRemoteSubscribeFallbackOption", resultCode);
        return resultCode;
    }

    /**
     * The engine check precedes the argument check, and uid 0 or null params yield 2. Only
     * StreamType.SMALL selects the low stream; every other streamType, null included, requests the
     * high stream.
     */
    @Override
    public final int setRemoteVideoStreamType(int uid, KSRTCPullStreamParam pullStreamParam) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setRemoteVideoStreamType", "resultCode = -10001");
            return -10001;
        }

        if (uid == 0 || pullStreamParam == null) {
            LogUtil.info("AgoraRTCSevice", "setRemoteVideoStreamType", "resultCode = 2");
            return 2;
        }

        int resultCode = 0;
        if (pullStreamParam.streamType == KSRTCPullStreamParam.StreamType.SMALL) {
            resultCode = engine.setRemoteVideoStreamType(uid,
                    io.agora.rtc2.Constants.VideoStreamType.VIDEO_STREAM_LOW);
        } else {
            resultCode = engine.setRemoteVideoStreamType(uid,
                    io.agora.rtc2.Constants.VideoStreamType.VIDEO_STREAM_HIGH);
        }

        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setRemoteVideoStreamType", resultCode);
        return resultCode;
    }

    /**
     * A null scenario is refused with 2. GAMING and VIDEO map one to one, and any other value
     * falls back to SCREEN_SCENARIO_DOCUMENT.
     */
    @Override
    public final int setScreenCaptureScenario(KSRTCScreenScenarioType screenScenario) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setScreenCaptureScenario", "engine is null");
            return -10001;
        }

        if (screenScenario == null) {
            LogUtil.info("AgoraRTCSevice", "setScreenCaptureScenario", "params is null");
            return 2;
        }

        Constants.ScreenScenarioType screenScenarioType =  Constants.ScreenScenarioType.SCREEN_SCENARIO_DOCUMENT;
        if (screenScenario == KSRTCScreenScenarioType.SCREEN_SCENARIO_GAMING) {
            screenScenarioType = Constants.ScreenScenarioType.SCREEN_SCENARIO_GAMING;
        } else if (screenScenario == KSRTCScreenScenarioType.SCREEN_SCENARIO_VIDEO) {
            screenScenarioType = Constants.ScreenScenarioType.SCREEN_SCENARIO_VIDEO;
        }
        int resultCode = engine.setScreenCaptureScenario(screenScenarioType);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setScreenCaptureScenario", resultCode);
        return resultCode;
    }


    /**
     * Translates KSRTCVideoEncoderConfig field by field, while a null config is forwarded as null.
     * Dimensions, frame rates and bitrates are copied directly. Orientation, degradation and
     * mirror mode go through explicit switches with their own fallbacks.
     */
    @Override
    public final int setVideoEncoderConfiguration(KSRTCVideoEncoderConfig config) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setVideoEncoderConfiguration", "resultCode = -10001");
            return -10001;
        }

        VideoEncoderConfiguration videoConfig = null;
        if (config != null) {
            videoConfig = new VideoEncoderConfiguration();
            videoConfig.dimensions = new VideoEncoderConfiguration.VideoDimensions(config.width, config.height);
            videoConfig.frameRate = config.frameRate;
            videoConfig.minFrameRate = config.minFrameRate;
            videoConfig.bitrate = config.bitrate;
            videoConfig.minBitrate = config.minBitrate;


            VideoEncoderConfiguration.ORIENTATION_MODE orientationMode =
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
            // Only the two fixed modes are mapped. A null or any other value keeps
            // ORIENTATION_MODE_ADAPTIVE.
            if (config.orientationMode != null) {
                switch (config.orientationMode) {
                    case ORIENTATION_MODE_FIXED_LANDSCAPE:
                        orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
                        break;
                    case ORIENTATION_MODE_FIXED_PORTRAIT:
                        orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
                        break;
                    default:
                        break;
                }
            }

            videoConfig.orientationMode = orientationMode;

            VideoEncoderConfiguration.DEGRADATION_PREFERENCE degradationPreference
                    = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;
            // MAINTAIN_FRAMERATE and MAINTAIN_BALANCED are mapped explicitly. Anything else, null
            // included, keeps MAINTAIN_QUALITY.
            if (config.degradationPrefer != null) {
                switch (config.degradationPrefer) {
                    case MAINTAIN_FRAMERATE:
                        degradationPreference = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE;
                        break;
                    case MAINTAIN_BALANCED:
                        degradationPreference = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_BALANCED;
                        break;
                    default:
                        break;
                }
            }
            videoConfig.degradationPrefer = degradationPreference;

            // Values outside the three listed cases leave videoConfig.mirrorMode at its
            // VideoEncoderConfiguration default.
            switch (config.mirrorMode) {
                case VIDEO_MIRROR_AUTO:
                    videoConfig.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO;
                    break;
                case VIDEO_MIRROR_MODE_ENABLED:
                    videoConfig.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED;
                    break;
                case VIDEO_MIRROR_MODE_DISABLED:
                    videoConfig.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED;
                    break;
                default:
                    break;
            }
        }

        int resultCode = engine.setVideoEncoderConfiguration(videoConfig);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "setVideoEncoderConfiguration", resultCode);

        return resultCode;
    }

    /**
     * Delegates to the interface default rather than converting the config for a connection here.
     */
    @Override
    public int setVideoEncoderConfigurationEx(KSRTCVideoEncoderConfig ksrtcVideoEncoderConfiguration,
                                              KSRTCConnection connection) {
        return IKSRTCSevice.super.setVideoEncoderConfigurationEx(ksrtcVideoEncoderConfiguration
                , connection);
    }

    @Override
    public final int setVideoSource(IKSRTCVideoSource source) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setVideoSource", "resultCode = -10001");
            return -10001;
        }

        if (source == null) {
            LogUtil.info("AgoraRTCSevice", "setVideoSource", "resultCode = 2");
        }

        return 2;
    }

    /**
     * Wraps the caller's own view in a VideoCanvas. Unlike the factories it creates no view and
     * sets no tag. A null videoCanvas is passed to the engine as null, and the engine's code is
     * returned without logging.
     */
    @Override
    public final int setupLocalVideo(KSRTCVideoCanvas videoCanvas) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setupRemoteVideo", "resultCode = -10001");
            return -10001;
        }

        VideoCanvas canvas = null;
        if (videoCanvas != null) {
            canvas = new VideoCanvas(videoCanvas.view,
                    convertRenderMode(videoCanvas.ksrtcRenderMode), videoCanvas.uid);
        }

        int resultCode = engine.setupLocalVideo(canvas);

        return resultCode;

    }

    /**
     * Remote form of setupLocalVideo: the caller's view, render mode and uid go into a VideoCanvas
     * bound through setupRemoteVideo.
     */
    @Override
    public final int setupRemoteVideo(KSRTCVideoCanvas videoCanvas) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "setupRemoteVideo", "resultCode = -10001");
            return -10001;
        }

        VideoCanvas canvas = null;
        if (videoCanvas != null) {
            canvas = new VideoCanvas(videoCanvas.view,
                    convertRenderMode(videoCanvas.ksrtcRenderMode), videoCanvas.uid);
        }

        int resultCode = engine.setupRemoteVideo(canvas);
        return resultCode;
    }

    //AudioRecording

    @Override
    public final int startAudioRecording(KSRTCAudioFileRecordingConfig config) {
        LogUtil.info("AgoraRTCSevice", "startAudioRecording",
                "startAudioRecording is " + config);
        return -1;
    }

    /**
     * Delegates to the interface default. The probe results would not pass through
     * RtcEngineEventHandler, which has no probe override.
     */
    @Override
    public int startLasMileProbeTest(KSRTCLastMileProbeConfig config) {
        return IKSRTCSevice.super.startLasMileProbeTest(config);
    }

    /**
     * This typed overload uses the interface default. The no-argument startPreview is the one that
     * calls the engine.
     */
    @Override
    public int startPreview(KSRTCVideoSourceType videoSourceType) {
        return IKSRTCSevice.super.startPreview(videoSourceType);
    }
    
    /**
     * Delegates to the interface default; no device test is started on the engine.
     */
    @Override
    public int startRecordingDeviceTest(int indicationInterval) {
        return IKSRTCSevice.super.startRecordingDeviceTest(indicationInterval);
    }

    /**
     * The videoCaptureParameters check comes before conversion because toScreenCaptureParameters
     * reads its fields without checking them. A null captureParam or video block yields 2, after
     * the engine check.
     */
    @Override
    public final int startScreenCapture(KSRTCScreenCaptureParameters captureParam) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "startScreenCapture", "engine is null");
            return -10001;
        }

        if (captureParam == null || captureParam.videoCaptureParameters == null) {
            LogUtil.info("AgoraRTCSevice", "startScreenCapture", "params is null");
            return 2;
        }

        ScreenCaptureParameters parameters = toScreenCaptureParameters(captureParam);

        int resultCode = engine.startScreenCapture(parameters);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "startScreenCapture", resultCode);
        return resultCode;
    }

    /**
     * Logs the call before the engine check, then returns the engine's code.
     */
    @Override
    public final int stopAudioRecording() {

        LogUtil.info("AgoraRTCSevice", "stopAudioRecording", "stopAudioRecording");

        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "stopAudioRecording", "engine is null");
            return -10001;
        }

        int resultCode = engine.stopAudioRecording();

        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "stopAudioRecording", resultCode);
        return resultCode;
    }

    /**
     * Delegates to the interface default.
     */
    @Override
    public int stopLastMileProbeTest() {
        return IKSRTCSevice.super.stopLastMileProbeTest();
    }

    /**
     * Stops the local preview that the no-argument startPreview began, and returns the engine's
     * code.
     */
    @Override
    public final int stopPreview() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "stopPreview", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.stopPreview();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "stopPreview", resultCode);
        return resultCode;
    }

    /**
     * Delegates to the interface default.
     */
    @Override
    public int stopRecordingDeviceTest() {
        return IKSRTCSevice.super.stopRecordingDeviceTest();
    }
    /**
     * Ends the capture begun by startScreenCapture and returns the engine's code after logging.
     */
    @Override
    public final int stopScreenCapture() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "stopScreenCapture", "engine is null");
            return -10001;
        }

        int resultCode = engine.stopScreenCapture();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "stopScreenCapture", resultCode);
        return resultCode;
    }

    /**
     * Toggles the active camera on the engine and returns its code. The direction chosen in
     * setCameraCapturerConfiguration is only the starting point.
     */
    @Override
    public final int switchCamera() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "switchCamera", "resultCode = -10001");
            return -10001;
        }

        int resultCode = engine.switchCamera();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "switchCamera", resultCode);
        return resultCode;
    }

    /**
     * Delegates to the interface default.
     */
    @Override
    public int unRegisterAudioFrameObserver() {
        return IKSRTCSevice.super.unRegisterAudioFrameObserver();
    }

    /**
     * Converts the options and rebuilds the RtcConnection on every call. The connection must carry
     * the same channelId and localUid that were used in joinChannelEx.
     */
    @Override
    public final int updateChannelMediaOptionsEx(KSRTCChannelMediaOptionsEx options,
                                                 KSRTCConnection connection) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "updateChannelMediaOptionsEx", "engine is null");
            return -10001;
        }

        ChannelMediaOptions mediaOptions = toChannelMediaOptions(options);
        RtcConnection rtcConnection = new RtcConnection(connection.channelId, connection.localUid);
        int resultCode = engine.updateChannelMediaOptionsEx(mediaOptions,rtcConnection);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "updateChannelMediaOptionsEx", resultCode);
        return resultCode;
    }

    /**
     * Runs the same conversion as startScreenCapture and passes the result to the engine's update
     * call.
     */
    @Override
    public final int updateScreenCaptureParameters(KSRTCScreenCaptureParameters captureParameters) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "updateScreenCaptureParameters", "engine is null");
            return -10001;
        }
        ScreenCaptureParameters parameters = toScreenCaptureParameters(captureParameters);

        int resultCode = engine.updateScreenCaptureParameters(parameters);
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "updateScreenCaptureParameters", resultCode);
        return resultCode;
    }

    /**
     * Copies KSRTC screen-capture settings into Agora's ScreenCaptureParameters, and null input
     * gives null. The video block is always created and needs captureParam.videoCaptureParameters
     * to be non-null. The audio block is created only when supplied; otherwise the Agora object
     * keeps its own audio defaults.
     */
    public static ScreenCaptureParameters toScreenCaptureParameters(KSRTCScreenCaptureParameters captureParam) {
        if (captureParam == null) {
            return null;
        }
        ScreenCaptureParameters parameters = new ScreenCaptureParameters();
        parameters.captureVideo = captureParam.captureVideo;
        parameters.captureAudio = captureParam.captureAudio;

        ScreenCaptureParameters.VideoCaptureParameters videoParameters =
                new ScreenCaptureParameters.VideoCaptureParameters();
        // Attached before its fields are written. Since it is the same object, the writes that
        // follow land inside parameters.
        parameters.videoCaptureParameters = videoParameters;
        KSRTCScreenCaptureParameters.VideoCaptureParameters ksrtcVideoParameters =
                captureParam.videoCaptureParameters;
        videoParameters.width = ksrtcVideoParameters.width;
        videoParameters.height = ksrtcVideoParameters.height;
        videoParameters.framerate = ksrtcVideoParameters.framerate;
        videoParameters.bitrate = ksrtcVideoParameters.bitrate;
        videoParameters.contentHint = ksrtcVideoParameters.contentHint;

        if (captureParam.audioCaptureParameters != null) {
            ScreenCaptureParameters.AudioCaptureParameters audioParameters =
                    new ScreenCaptureParameters.AudioCaptureParameters();
            parameters.audioCaptureParameters = audioParameters;
            KSRTCScreenCaptureParameters.AudioCaptureParameters ksrtcAudioParameters =
                    captureParam.audioCaptureParameters;
            audioParameters.sampleRate = ksrtcAudioParameters.sampleRate;
            audioParameters.channels = ksrtcAudioParameters.channels;
            audioParameters.captureSignalVolume = ksrtcAudioParameters.captureSignalVolume;
            audioParameters.allowCaptureCurrentApp = ksrtcAudioParameters.allowCaptureCurrentApp;
        }
        return parameters;
    }

    /**
     * Void form. Without a streamConfig the engine receives a default SimulcastStreamConfig, and
     * the engine's code is discarded.
     */
    @Override
    public final void enableDualStreamMode(boolean enable, KSRTCSimulcastStreamConfig streamConfig) {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "enableDualStreamMode", "engine is null");
            return;
        }

        SimulcastStreamConfig config = new SimulcastStreamConfig();
        if (streamConfig != null) {
            config.bitrate = streamConfig.bitrate;
            config.framerate = streamConfig.framerate;
            config.dimensions = new VideoEncoderConfiguration.VideoDimensions(streamConfig.width,
                    streamConfig.height);
        }
        engine.enableDualStreamMode(enable, config);
    }

    /**
     * Starts the local preview without joining a channel, and returns the engine's code.
     */
    @Override
    public final int startPreview() {
        if (engine == null) {
            LogUtil.info("AgoraRTCSevice", "startPreview", "resultCode = -10001");
            return -10001;
        }
        int resultCode = engine.startPreview();
        AgoraLogger.log("resultCode = ", "AgoraRTCSevice",
                "startPreview", resultCode);
        return resultCode;
    }

    /**
     * streamId is only logged; the view is bound by uid alone through the two-argument overload.
     */
    @Override
    public final SurfaceView getVideoSurfaceView(final int uid, String streamId,
                                                 final KSRTCRenderMode ksrtcRenderMode) {
        LogUtil.info("AgoraRTCSevice", "getVideoSurfaceView", "uid = " + uid + " streamId = " + streamId);
        return getVideoSurfaceView(uid, ksrtcRenderMode);
    }

    /**
     * Copies every KSRTC option into ChannelMediaOptions; null gives null, which is why
     * joinChannelEx substitutes defaults itself. customAudioTrackId maps to
     * publishCustomAudioTrackId. clientRoleType is set only when clientRole is non-null and
     * otherwise keeps its initial value.
     */
    public static ChannelMediaOptions toChannelMediaOptions(KSRTCChannelMediaOptionsEx options) {
        if (options == null) {
            return null;
        }
        ChannelMediaOptions mediaOptions = new ChannelMediaOptions();
        mediaOptions.autoSubscribeAudio = options.autoSubscribeAudio;
        mediaOptions.autoSubscribeVideo = options.autoSubscribeVideo;
        mediaOptions.customVideoTrackId = options.customVideoTrackId;
        mediaOptions.publishCustomVideoTrack = options.publishCustomVideoTrack;
        mediaOptions.publishCustomAudioTrack = options.publishCustomAudioTrack;
        mediaOptions.publishMicrophoneTrack = options.publishMicrophoneTrack;
        mediaOptions.token = options.token;
        mediaOptions.publishCustomAudioTrackId = options.customAudioTrackId;
        mediaOptions.publishScreenCaptureAudio = options.publishScreenCaptureAudio;
        mediaOptions.publishScreenCaptureVideo = options.publishScreenCaptureVideo;
        mediaOptions.publishCameraTrack = options.publishCameraTrack;
        mediaOptions.enableAudioRecordingOrPlayout = options.enableAudioRecordingOrPlayout;
        if (options.clientRole != null) {
            mediaOptions.clientRoleType = options.clientRole.getValue();
        }
        return mediaOptions;
    }

    /**
     * Maps each KSRTC mode to the Agora mode of the same name. An unmatched mode, null included,
     * leaves config.encryptionMode at EncryptionConfig's default. The key is copied as given. Both
     * callers check encryptionConfig for null before calling.
     */
    public static EncryptionConfig toEncryptionConfig(KSRTCEncryptionConfig encryptionConfig) {
        EncryptionConfig config = new EncryptionConfig();
        KSRTCEncryptionConfig.EncryptionMode mode = encryptionConfig.encryptionMode;
        if (mode == KSRTCEncryptionConfig.EncryptionMode.AES_128_XTS) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_XTS;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.AES_128_ECB) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_ECB;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.AES_256_XTS) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.AES_256_XTS;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.SM4_128_ECB) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.SM4_128_ECB;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.AES_128_GCM) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_GCM;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.AES_256_GCM) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.AES_256_GCM;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.AES_128_GCM2) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_GCM2;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.AES_256_GCM2) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.AES_256_GCM2;
        } else if (mode == KSRTCEncryptionConfig.EncryptionMode.MODE_END) {
            config.encryptionMode = EncryptionConfig.EncryptionMode.MODE_END;
        }
        config.encryptionKey = encryptionConfig.encryptionKey;
        return config;
    }


    /**
     * Bridges Agora engine events to a KSRTCCallBackAdapter. Each override forwards only when
     * callback is non-null, and most also log first, converting Agora stats, volume arrays and
     * video source enums into KSRTC types on the way. The tag keeps the init handler and the
     * joinChannelEx handlers apart in the logs.
     */
    public static class RtcEngineEventHandler extends IRtcEngineEventHandler {

        /**
         * Appended to "RtcEngineEventHandler" in log tags, giving for example
         * "RtcEngineEventHandlerex" for handlers created by joinChannelEx.
         */
        public final String tag;
        public final KSRTCCallBackAdapter callback;

        public RtcEngineEventHandler(KSRTCCallBackAdapter callback) {
            this.tag = "";
            this.callback = callback;
        }

        /**
         * index only chooses this constructor and the ex tag; its value is not kept.
         */
        public RtcEngineEventHandler(KSRTCCallBackAdapter callback, int index) {
            this.callback = callback;
            this.tag = "ex";
        }

        /**
         * Compares by reference against each Agora constant and returns the KSRTC constant of the
         * same name. null or any unlisted source gives VIDEO_SOURCE_UNKNOWN. Every callback below
         * that carries a source type goes through this method.
         */
        public static KSRTCVideoSourceType toVideoSourceType(Constants.VideoSourceType source) {
            if (source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_SECONDARY) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_CAMERA_SECONDARY;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_SCREEN_PRIMARY) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_SCREEN_PRIMARY;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_SCREEN_SECONDARY) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_SCREEN_SECONDARY;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_CUSTOM) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_CUSTOM;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_MEDIA_PLAYER) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_MEDIA_PLAYER;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_RTC_IMAGE_PNG) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_RTC_IMAGE_PNG;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_RTC_IMAGE_JPEG) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_RTC_IMAGE_JPEG;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_RTC_IMAGE_GIF) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_RTC_IMAGE_GIF;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_REMOTE) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_REMOTE;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_TRANSCODED) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_TRANSCODED;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_THIRD) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_CAMERA_THIRD;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_FOURTH) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_CAMERA_FOURTH;
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_SPEECH_DRIVEN) {
                return KSRTCVideoSourceType.VIDEO_SOURCE_SPEECH_DRIVEN;
            } else {
                return KSRTCVideoSourceType.VIDEO_SOURCE_UNKNOWN;
            }
        }

        /**
         * Logs the uid, then passes it to the adapter unchanged.
         */
        @Override
        public final void onActiveSpeaker(final int uid) {
            AgoraLogger.log("uid = ", "RtcEngineEventHandler" + tag,
                    "onActiveSpeaker", uid);
            if (callback != null) {
                callback.onActiveSpeaker(uid);
            }
        }

        /**
         * Passes all four values through without logging.
         */
        @Override
        public final void onAudioPublishStateChanged(String channel, int oldState, int newState,
                                                     int elapseSinceLastState) {
            if (callback != null) {
                callback.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
            }
        }

        /**
         * Logs the event without the routing value, then forwards routing unchanged.
         */
        @Override
        public final void onAudioRouteChanged(final int routing) {

            LogUtil.info("RtcEngineEventHandler" + tag, "onAudioRouteChanged", "");
            if (callback != null) {
                callback.onAudioRouteChanged(routing);
            }
        }

        /**
         * Converts element by element, keeping order: two speakers give a two-element array with
         * matching uid, vad and volume. A null array gives null info, an empty array gives an
         * empty one, and the adapter is called in every case along with totalVolume.
         */
        @Override
        public final void onAudioVolumeIndication(final AudioVolumeInfo[] speakers,
                                                  final int totalVolume) {
            if (callback != null) {
                KSRTCAudioVolumeInfo[] info = null;
                if (speakers != null) {
                    info = new KSRTCAudioVolumeInfo[speakers.length];
                    for (int i = 0; i < speakers.length; i++) {
                        KSRTCAudioVolumeInfo volumeinfo = new KSRTCAudioVolumeInfo();
                        volumeinfo.uid = speakers[i].uid;
                        volumeinfo.vad = speakers[i].vad;
                        volumeinfo.volume = speakers[i].volume;
                        info[i] = volumeinfo;
                    }
                }
                callback.onAudioVolumeIndication(info, totalVolume);
            }
        }

        /**
         * Logs reason and currentRole, then forwards both.
         */
        @Override
        public final void onClientRoleChangeFailed(int reason, int currentRole) {
            LogUtil.info("RtcEngineEventHandler" + tag, "onClientRoleChangeFailed | reason = "
                    + reason + "    currentRole = " + currentRole, "");
            if (callback != null) {
                callback.onClientRoleChangeFailed(reason, currentRole);
            }
        }

        /**
         * newRoleOptions goes only to super. The adapter receives just the old and new role
         * integers.
         */
        @Override
        public final void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
            super.onClientRoleChanged(oldRole, newRole, newRoleOptions);
            LogUtil.info("RtcEngineEventHandler" + tag, "onClientRoleChanged | oldRole = "
                    + oldRole + "    newRole = " + newRole, "");
            if (callback != null) {
                callback.onClientRoleChanged(oldRole, newRole);
            }

        }

        /**
         * Logs and forwards the event with no arguments.
         */
        @Override
        public final void onConnectionLost() {
            LogUtil.info("RtcEngineEventHandler" + tag, "onConnectionLost", "");
            if (callback != null) {
                callback.onConnectionLost();
            }
        }

        /**
         * Logs state and reason, then passes both integers through unchanged.
         */
        @Override
        public final void onConnectionStateChanged(int state, int reason) {

            LogUtil.info("RtcEngineEventHandler" + tag, "onConnectionStateChanged", "state = "
                    + state + "      reason = " + reason);
            if (callback != null) {

                callback.onConnectionStateChanged(state, reason);
            }
        }

        /**
         * Logs the error code, then forwards it unchanged.
         */
        @Override
        public final void onError(final int err) {
            AgoraLogger.log("err = ", "RtcEngineEventHandler" + tag,
                    "onError", err);
            if (callback != null) {
                callback.onError(err);
            }
        }

        /**
         * Logs elapsed, then forwards it.
         */
        @Override
        public final void onFirstLocalAudioFramePublished(int elapsed) {
            AgoraLogger.log(" elapsed = ", "RtcEngineEventHandler" + tag,
                    "onFirstLocalAudioFramePublished", elapsed);
            if (callback != null) {
                callback.onFirstLocalAudioFramePublished(elapsed);
            }
        }

        /**
         * Calls super first, logs the raw Agora source and sizes, then forwards the source
         * converted by toVideoSourceType.
         */
        @Override
        public final void onFirstLocalVideoFrame(Constants.VideoSourceType source, int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(source, width, height, elapsed);
            LogUtil.info("RtcEngineEventHandler" + tag, "onFirstLocalVideoFrame ", "source = "
                    + source + " width = " + width + " height = " + height + " elapsed = " + elapsed);
            if (callback != null) {
                callback.onFirstLocalVideoFrame(toVideoSourceType(source), width, height,
                        elapsed);
            }
        }

        /**
         * Same order: super, log, then forward with the converted source.
         */
        @Override
        public final void onFirstLocalVideoFramePublished(Constants.VideoSourceType source, int elapsed) {
            super.onFirstLocalVideoFramePublished(source, elapsed);

            LogUtil.info("RtcEngineEventHandler" + tag,
                    "onFirstLocalVideoFramePublished", "source = "
                            + source + " elapsed = " + elapsed);

            if (callback != null) {
                callback.onFirstLocalVideoFramePublished(toVideoSourceType(source), elapsed);
            }
        }

        /**
         * The adapter's signature carries an extra string between uid and size, and this handler
         * always fills it with an empty string.
         */
        @Override
        public final void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

            AgoraLogger.log(" uid = ", "RtcEngineEventHandler" + tag,
                    "onFirstRemoteVideoFrame", uid);
            if (callback != null) {
                callback.onFirstRemoteVideoFrame(uid, "", width, height, elapsed);
            }
        }

        /**
         * Fired for the primary channel on the init handler and for each extra connection on its
         * own ex handler. Both reach the same kind of adapter method.
         */
        @Override
        public final void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            LogUtil.info("RtcEngineEventHandler" + tag, "onJoinChannelSuccess", "");
            if (callback != null) {
                callback.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        /**
         * Copies the leave-time statistics into a KSRTCStats field by field. Null stats reach the
         * adapter as null.
         */
        @Override
        public final void onLeaveChannel(final RtcStats stats) {
            LogUtil.info("RtcEngineEventHandler" + tag, "onLeaveChannel",
                    "");
            if (callback != null) {
                KSRTCStats ksrtcStats = null;

                if (stats != null) {
                    ksrtcStats = new KSRTCStats();
                    ksrtcStats.totalDuration = stats.totalDuration;
                    ksrtcStats.txBytes = stats.txBytes;
                    ksrtcStats.rxBytes = stats.rxBytes;
                    ksrtcStats.txAudioBytes = stats.txAudioBytes;
                    ksrtcStats.txVideoBytes = stats.txVideoBytes;
                    ksrtcStats.rxAudioBytes = stats.rxAudioBytes;
                    ksrtcStats.rxVideoBytes = stats.rxVideoBytes;
                    ksrtcStats.txKBitRate = stats.txKBitRate;
                    ksrtcStats.txAudioKBitRate = stats.txAudioKBitRate;
                    ksrtcStats.rxAudioKBitRate = stats.rxAudioKBitRate;
                    ksrtcStats.txVideoKBitRate = stats.txVideoKBitRate;
                    ksrtcStats.rxVideoKBitRate = stats.rxVideoKBitRate;
                    ksrtcStats.users = stats.users;
                    ksrtcStats.lastmileDelay = stats.lastmileDelay;
                    ksrtcStats.txPacketLossRate = stats.txPacketLossRate;
                    ksrtcStats.rxPacketLossRate = stats.rxPacketLossRate;
                    ksrtcStats.cpuTotalUsage = stats.cpuTotalUsage;
                    ksrtcStats.cpuAppUsage = stats.cpuAppUsage;
                    ksrtcStats.gatewayRtt = stats.gatewayRtt;
                    ksrtcStats.memoryAppUsageRatio = stats.memoryAppUsageRatio;
                    ksrtcStats.memoryTotalUsageRatio = stats.memoryTotalUsageRatio;
                    ksrtcStats.memoryAppUsageInKbytes = stats.memoryAppUsageInKbytes;
                }
                callback.onLeaveChannel(ksrtcStats);
            }
        }

        /**
         * Logs state and error, then forwards both unchanged.
         */
        @Override
        public final void onLocalAudioStateChanged(int state, int error) {

            LogUtil.info("RtcEngineEventHandler" + tag, "onLocalAudioStateChanged",
                    "state =  " + state + "    error =  " + error);
            if (callback != null) {
                callback.onLocalAudioStateChanged(state, error);
            }
        }

        /**
         * Only channel count, sample rate, bitrate and packet loss are copied. Null stats are
         * forwarded as null, and nothing is logged.
         */
        @Override
        public final void onLocalAudioStats(LocalAudioStats stats) {

            if (callback != null) {
                KSRTCLocalAudioStats ksrtcLocalAudioStats = null;
                if (stats != null) {
                    ksrtcLocalAudioStats = new KSRTCLocalAudioStats();
                    ksrtcLocalAudioStats.numChannels = stats.numChannels;
                    ksrtcLocalAudioStats.sentSampleRate = stats.sentSampleRate;
                    ksrtcLocalAudioStats.sentBitrate = stats.sentBitrate;
                    ksrtcLocalAudioStats.txPacketLossRate = stats.txPacketLossRate;
                }
                callback.onLocalAudioStats(ksrtcLocalAudioStats);
            }

        }

        /**
         * Logs the flag, then forwards it. true and false both arrive through this one callback.
         */
        @Override
        public final void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
            LogUtil.info("RtcEngineEventHandler" + tag,
                    "onLocalPublishFallbackToAudioOnly",
                    "isFallbackOrRecover is" + isFallbackOrRecover);

            if (callback != null) {
                callback.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
            }
        }

        /**
         * Calls super, logs the raw values and forwards the state with the converted source.
         */
        @Override
        public final void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
            super.onLocalVideoStateChanged(source, state, error);

            LogUtil.info("RtcEngineEventHandler" + tag, "onLocalVideoStateChanged",
                    "source = " + source + " state =  " + state + "  reason =  " + error);
            if (callback != null) {
                callback.onLocalVideoStateChanged(toVideoSourceType(source), state, error);
            }
        }

        /**
         * Logs the raw stats object on every report, then copies its fields into a
         * KSRTCLocalVideoInfo. Null stats are forwarded as null, with the source converted either
         * way.
         */
        @Override
        public final void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {
            super.onLocalVideoStats(source, stats);
            LogUtil.info("RtcEngineEventHandler" + tag, "onLocalVideoStats",
                    "source = " + source + " stats = " + stats);
            if (callback != null) {
                KSRTCLocalVideoInfo ksrtcLocalVideoInfo = null;
                if (stats != null) {
                    ksrtcLocalVideoInfo = new KSRTCLocalVideoInfo();
                    ksrtcLocalVideoInfo.sentBitrate = stats.sentBitrate;
                    ksrtcLocalVideoInfo.sentFrameRate = stats.sentFrameRate;
                    ksrtcLocalVideoInfo.encoderOutputFrameRate = stats.encoderOutputFrameRate;
                    ksrtcLocalVideoInfo.rendererOutputFrameRate = stats.rendererOutputFrameRate;
                    ksrtcLocalVideoInfo.targetBitrate = stats.targetBitrate;
                    ksrtcLocalVideoInfo.targetFrameRate = stats.targetFrameRate;
                    ksrtcLocalVideoInfo.qualityAdaptIndication = stats.qualityAdaptIndication;
                    ksrtcLocalVideoInfo.encodedBitrate = stats.encodedBitrate;
                    ksrtcLocalVideoInfo.encodedFrameWidth = stats.encodedFrameWidth;
                    ksrtcLocalVideoInfo.encodedFrameHeight = stats.encodedFrameHeight;
                    ksrtcLocalVideoInfo.encodedFrameCount = stats.encodedFrameCount;
                    ksrtcLocalVideoInfo.codecType = stats.codecType;
                    ksrtcLocalVideoInfo.txPacketLossRate = stats.txPacketLossRate;
                    ksrtcLocalVideoInfo.captureFrameRate = stats.captureFrameRate;
                    ksrtcLocalVideoInfo.captureBrightnessLevel = stats.captureBrightnessLevel;
                    ksrtcLocalVideoInfo.captureFrameWidth = stats.captureFrameWidth;
                    ksrtcLocalVideoInfo.captureFrameHeight = stats.captureFrameHeight;
                    ksrtcLocalVideoInfo.regulatedCaptureFrameRate = stats.regulatedCaptureFrameRate;
                    ksrtcLocalVideoInfo.regulatedCaptureFrameWidth = stats.regulatedCaptureFrameWidth;
                    ksrtcLocalVideoInfo.regulatedCaptureFrameHeight = stats.regulatedCaptureFrameHeight;
                    ksrtcLocalVideoInfo.hwEncoderAccelerating = stats.hwEncoderAccelerating;
                }
                callback.onLocalVideoStats(toVideoSourceType(source), ksrtcLocalVideoInfo);
            }
        }

        /**
         * Forwards uid and both quality values without logging.
         */
        @Override
        public final void onNetworkQuality(final int uid, int txQuality, int rxQuality) {
            if (callback != null) {
                callback.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        /**
         * Logs the new type, then forwards it.
         */
        @Override
        public final void onNetworkTypeChanged(int type) {

            AgoraLogger.log(" type =  ", "RtcEngineEventHandler" + tag,
                    "onNetworkTypeChanged", type);

            if (callback != null) {
                callback.onNetworkTypeChanged(type);
            }
        }

        /**
         * Logs the proxy details and calls super. The adapter is not called, so this event never
         * reaches it.
         */
        @Override
        public final void onProxyConnected(String channel, int uid, int proxyType, String localProxyIp, int elapsed) {

            LogUtil.info("RtcEngineEventHandler" + tag,
                    "onProxyConnected",
                    "channel = " + channel+ "  uid = " + uid
                            +"    proxyType = " + proxyType
                            + "   localProxyIp = " + localProxyIp
                            + "     elapsed=" + elapsed);
            super.onProxyConnected(channel, uid, proxyType, localProxyIp, elapsed);
        }

        /**
         * Logs and forwards channel, uid and elapsed unchanged.
         */
        @Override
        public final void onRejoinChannelSuccess(String channel, final int uid, int elapsed) {

            LogUtil.info("RtcEngineEventHandler" + tag,
                    "onRejoinChannelSuccess", "");
            if (callback != null) {
                callback.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        /**
         * Logs all four values, then passes them through as received.
         */
        @Override
        public final void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {

            LogUtil.info("RtcEngineEventHandler" + tag, "onRemoteAudioStateChanged",
                    " uid = " + uid + " state = " + state + "   reason = "
                            + reason + "    elapsed = " + elapsed);
            if (callback != null) {
                callback.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }

        /**
         * Copies every remote audio statistic into KSRTCRemoteAudioStats without logging. Null
         * stats are forwarded as null.
         */
        @Override
        public final void onRemoteAudioStats(RemoteAudioStats stats) {

            if (callback != null) {
                KSRTCRemoteAudioStats ksrtcRemoteAudioStats = null;
                if (stats != null) {
                    ksrtcRemoteAudioStats = new KSRTCRemoteAudioStats();
                    ksrtcRemoteAudioStats.uid = stats.uid;
                    ksrtcRemoteAudioStats.quality = stats.quality;
                    ksrtcRemoteAudioStats.networkTransportDelay = stats.networkTransportDelay;
                    ksrtcRemoteAudioStats.jitterBufferDelay = stats.jitterBufferDelay;
                    ksrtcRemoteAudioStats.audioLossRate = stats.audioLossRate;
                    ksrtcRemoteAudioStats.numChannels = stats.numChannels;
                    ksrtcRemoteAudioStats.receivedSampleRate = stats.receivedSampleRate;
                    ksrtcRemoteAudioStats.receivedBitrate = stats.receivedBitrate;
                    ksrtcRemoteAudioStats.totalFrozenTime = stats.totalFrozenTime;
                    ksrtcRemoteAudioStats.frozenRate = stats.frozenRate;
                    ksrtcRemoteAudioStats.totalActiveTime = stats.totalActiveTime;
                    ksrtcRemoteAudioStats.publishDuration = stats.publishDuration;
                    ksrtcRemoteAudioStats.qoeQuality = stats.qoeQuality;
                    ksrtcRemoteAudioStats.qualityChangedReason = stats.qualityChangedReason;
                    ksrtcRemoteAudioStats.mosValue = stats.mosValue;
                }
                callback.onRemoteAudioStats(ksrtcRemoteAudioStats);
            }

        }

        /**
         * Logs uid and the flag, then forwards both.
         */
        @Override
        public final void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {

            LogUtil.info("RtcEngineEventHandler" + tag,
                    "onRemoteSubscribeFallbackToAudioOnly",
                    " uid = " + uid + "  isFallbackOrRecover =  " + isFallbackOrRecover);

            if (callback != null) {
                callback.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
            }
        }

        /**
         * Like onFirstRemoteVideoFrame, this fills the adapter's extra string argument with an
         * empty string.
         */
        @Override
        public final void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

            LogUtil.info("RtcEngineEventHandler" + tag,
                    "onRemoteVideoStateChanged",
                    " uid = " + uid + " state = " + state + "   reason = "
                            + reason + "    elapsed = " + elapsed);

            if (callback != null) {
                callback.onRemoteVideoStateChanged(uid, "", state, reason, elapsed);
            }
        }

        /**
         * Copies remote video statistics into a KSRTCRemoteVideoInfo, including rxStreamType,
         * without logging. Null stats are forwarded as null.
         */
        @Override
        public final void onRemoteVideoStats(final RemoteVideoStats stats) {

            if (callback != null) {
                KSRTCRemoteVideoInfo info = null;

                if (stats != null) {
                    info = new KSRTCRemoteVideoInfo();
                    info.uid = stats.uid;
                    info.delay = stats.delay;
                    info.width = stats.width;
                    info.height = stats.height;
                    info.receivedBitrate = stats.receivedBitrate;
                    info.decoderOutputFrameRate = stats.decoderOutputFrameRate;
                    info.rendererOutputFrameRate = stats.rendererOutputFrameRate;
                    info.packetLossRate = stats.packetLossRate;
                    info.rxStreamType = stats.rxStreamType;
                    info.totalFrozenTime = stats.totalFrozenTime;
                    info.frozenRate = stats.frozenRate;
                    info.totalActiveTime = stats.totalActiveTime;
                    info.publishDuration = stats.publishDuration;
                }
                callback.onRemoteVideoStats(info);
            }
        }

        /**
         * Forwarded so the adapter can supply a token through renewToken.
         */
        @Override
        public final void onRequestToken() {

            LogUtil.info("RtcEngineEventHandler" + tag, "onRequestToken",
                    "");
            if (callback != null) {
                callback.onRequestToken();
            }
        }

        /**
         * Passes the expiring token to the adapter; the token is not logged.
         */
        @Override
        public final void onTokenPrivilegeWillExpire(String token) {

            LogUtil.info("RtcEngineEventHandler" + tag, "onTokenPrivilegeWillExpire",
                    "");
            if (callback != null) {
                callback.onTokenPrivilegeWillExpire(token);
            }
        }

        /**
         * Logs the uid, then forwards uid and elapsed.
         */
        @Override
        public final void onUserJoined(final int uid, int elapsed) {
            AgoraLogger.log("uid = ", "RtcEngineEventHandler" + tag,
                    "onUserJoined", uid);
            if (callback != null) {
                callback.onUserJoined(uid, elapsed);
            }
        }

        /**
         * Logs uid and reason, then forwards both.
         */
        @Override
        public final void onUserOffline(final int uid, final int reason) {

            LogUtil.info("RtcEngineEventHandler" + tag, "onUserOffline",
                    " uid = " + uid + "     reason =  " + reason);

            if (callback != null) {
                callback.onUserOffline(uid, reason);
            }
        }

        /**
         * Calls super and logs every argument, then forwards them with the source converted by
         * toVideoSourceType.
         */
        @Override
        public final void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel,
                                                     int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(source, channel, oldState, newState, elapseSinceLastState);
            LogUtil.info("RtcEngineEventHandler" + tag,
                    "onVideoPublishStateChanged | " + "source = " + source
                            + " channel = " + channel
                            + " oldState = " + oldState
                            + " newState = " + newState
                            + " elapseSinceLastState = "
                            + elapseSinceLastState, "");
            if (callback != null) {
                callback.onVideoPublishStateChanged(toVideoSourceType(source),
                        channel, oldState, newState, elapseSinceLastState);
            }
        }
        /**
         * The source is converted, and an empty string fills the adapter's extra argument between
         * uid and width.
         */
        @Override
        public final void onVideoSizeChanged(Constants.VideoSourceType source,
                                             int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(source, uid, width, height, rotation);

            LogUtil.info("RtcEngineEventHandler" + tag, "onVideoSizeChanged",
                    " uid = " + uid + " source = " + source
                            + " width = " + width + " height = " + height
                            + " rotation = " + rotation);
            if (callback != null) {
                callback.onVideoSizeChanged(toVideoSourceType(source), uid, "", width, height, rotation);
            }
        }


    }

}
