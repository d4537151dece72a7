/*
 * Forwards RTC engine calls to one concrete IKSRTCSevice backend, which init picks at runtime from
 * the SDK type, so callers use a single facade whichever backend is loaded. The lifecycle is init,
 * then any number of calls, then release. init resolves the backend by reflection through
 * ServiceImplMapping and keeps it in mKSRTCSevice, and release sets that field back to null. Each
 * forwarding method first checks the field; with no backend it logs and returns a sentinel instead
 * of throwing: -10001 for most int results, null for objects, false for booleans, an empty string
 * for the version, or nothing for void methods. Some setters also record their arguments in the
 * RtcDataRestore singleton, which init clears, so the latest profile, role, encoder, access-point
 * and parameter settings stay available outside the backend.
 */
package cn.norvavio.yun.ksrtckit.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import cn.norvavio.yun.ksrtckit.agora.AgoraLogger;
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
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCCameraConfig;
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
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCMirrorMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScenario;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenScenarioType;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoFrame;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVirtualBackgroundConfig;
import cn.norvavio.yun.ksrtckit.util.LogUtil;

import java.nio.ByteBuffer;

public class RTCManager implements IKSRTCSevice{
    private static final String TAG = "RTCManager";


    /**
     * The loaded backend. It is null before init, after an init whose lookup failed, and after
     * release, and that null state is what every "engine is null" branch below tests for.
     */
    private IKSRTCSevice mKSRTCSevice = null;

    /**
     * Turns an SDK type into a backend instance. It looks the type up in
     * ServiceImplMapping.serviceMappingMap to get a class name, loads that class and builds it
     * through its no-argument constructor. An unmapped type, a missing class, a class without an
     * accessible no-argument constructor, or one that does not implement IKSRTCSevice all end in a
     * null result rather than an exception, and init turns that null into -10000.
     */
    private IKSRTCSevice getRtcServiceImpl(KSRTCInitParams.SDKType sdkType){
        LogUtil.info(TAG, "getRtcServiceImpl | sdkType = " + sdkType, "");

        IKSRTCSevice ksrtcImpl = null;

        // mapping map
        if(ServiceImplMapping.serviceMappingMap.containsKey(sdkType)){
            LogUtil.info(TAG, "getRtcServiceImpl | mapping map found service impl class is " + ServiceImplMapping.serviceMappingMap.get(sdkType), "");
            try {
                // Class.forName throws when the mapped name is not on the classpath, newInstance
                // throws without an accessible no-argument constructor, and the cast throws
                // ClassCastException for a class of another type; the catch below takes all three
                // and leaves ksrtcImpl null.
                Class<?> clzz = Class.forName(ServiceImplMapping.serviceMappingMap.get(sdkType));
                ksrtcImpl = (IKSRTCSevice) clzz.newInstance();
            }catch (Exception e){
                LogUtil.error("getRtcServiceImpl | find service impl have exception");
                e.printStackTrace();
            }

        }else {
            LogUtil.error("getRtcServiceImpl | mapping map no found service impl");
        }

        // Only a backend that was actually created publishes its version to RtcDataRestore, so a
        // failed lookup records no version in the store that init has just cleared.
        if(ksrtcImpl == null){
            LogUtil.error("getRtcServiceImpl | get service impl is null");
        }else{
            // 设置SDK 版本号
            RtcDataRestore.getInstance().setSdkVersion(ksrtcImpl.getSDKVersion());
        }
        return ksrtcImpl;
    }

    /**
     * The volume goes to the backend unchanged. No range check happens here, so whether an
     * out-of-range value is accepted is up to the backend; -10001 means only that no backend is
     * loaded.
     */
    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        AgoraLogger.log("volume is ", TAG, "adjustPlaybackSignalVolume", volume);
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "adjustPlaybackSignalVolume", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.adjustPlaybackSignalVolume(volume);
    }

    /**
     * 调节录音音量
     * @param volume 音量值
     * @return 错误码
     */
    @Override
    public int adjustRecordingSignalVolume(int volume) {
        AgoraLogger.log("volume is ", TAG, "adjustRecordingSignalVolume", volume);
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "adjustRecordingSignalVolume", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.adjustRecordingSignalVolume(volume);
    }


    /**
     * The track type and config are passed as given; apart from the -10001 sentinel, every result
     * comes from the backend.
     */
    @Override
    public int createCustomAudioTrack(KSRTCAudioTrackType trackType, KSRTCAudioTrackConfig config) {
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "createCustomAudioTrack", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.createCustomAudioTrack(trackType, config);
    }


    /**
     * The result is logged as a video track id, the id later given to pushExternalVideoFrameEx and
     * destroyCustomVideoTrack; -10001 here means no backend, not a track.
     */
    @Override
    public int createCustomVideoTrack() {
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "createCustomVideoTrack", "engine is null");
            return -10001;
        }
        int ret = mKSRTCSevice.createCustomVideoTrack();
        LogUtil.info(TAG, "createCustomVideoTrack | videoTrackId=" + ret,"");
        return ret;
    }


    /**
     * 创建本地视频View画面
     * @param sv 视频画布View
     * @param ksrtcRenderMode 渲染模式
     * @return 错误码
     */
    @Override
    public int createLocalVideoView(View sv, KSRTCRenderMode ksrtcRenderMode) {
        LogUtil.info(TAG, "createLocalVideoView", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "createLocalVideoView", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.createLocalVideoView(sv, ksrtcRenderMode);
    }

    /**
     * Unlike the int methods, a missing backend shows up as a null player, so callers must
     * null-check the result before using it.
     */
    @Override
    public IKSRTCMediaPlayer createMediaPlayer() {

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "createMediaPlayer", "engine is null");
            return null;
        }

        return mKSRTCSevice.createMediaPlayer();
    }

    /**
     * 创建远端用户 View 画面
     * @param uid 远端用户Uid
     * @param sv 远端用户View
     * @param ksrtcRenderMode 渲染模式
     * @return 错误码
     */
    @Override
    public int createRemoteVideoView(int uid, View sv, KSRTCRenderMode ksrtcRenderMode) {
        AgoraLogger.log("uid = ", TAG, "createRemoteVideoView", uid);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "createRemoteVideoView", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.createRemoteVideoView(uid, sv, ksrtcRenderMode);
    }


    /**
     * Takes an id obtained from createCustomAudioTrack; the id is not checked here, only passed
     * on.
     */
    @Override
    public int destroyCustomAudioTrack(int audioTrackId) {

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "destroyCustomAudioTrack", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.destroyCustomAudioTrack(audioTrackId);
    }


    /**
     * Logs the track id together with the backend's result code after the call, so a failed
     * teardown can be matched to the id that createCustomVideoTrack returned.
     */
    @Override
    public int destroyCustomVideoTrack(int videoTrackId) {
        if(mKSRTCSevice == null){
            AgoraLogger.log("engine is null | videoTrackId=", TAG, "destroyCustomVideoTrack", videoTrackId);
            return -10001;
        }
        int ret = mKSRTCSevice.destroyCustomVideoTrack(videoTrackId);

        LogUtil.info(TAG, "destroyCustomVideoTrack | videoTrackId=" + videoTrackId + " | resultCode=" + ret,"");
        return ret;
    }

    /**
     *  关闭音频的采集、发送
     * @return 错误码
     */
    @Override
    public int disableAudio() {
        // The log text reads enableAudio(false) although the call goes to disableAudio; search for
        // that string when tracing audio being switched off.
        LogUtil.info(TAG, "enableAudio(false)", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "disableAudio", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.disableAudio();
    }

    /**
     * 关闭视频功能
     * @return 错误码
     */
    @Override
    public int disableVideo() {
        LogUtil.info(TAG, "disableVideo", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "disableVideo", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.disableVideo();
    }

    /**
     * 开启音频的采集、发送
     * @return 错误码
     */
    @Override
    public int enableAudio() {
        LogUtil.info(TAG, "enableAudio(true)", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableAudio(true)", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableAudio();
    }


    /**
     * 启用音频信息回调
     * @param interval 设置回调周期
     * @param smooth 音量平滑系数
     * @param report_vad 本地语音音量评估及语音状态检测
     * @return 错误码
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        // The first value is labelled "enable is" in the log but is the callback interval; all
        // three arguments are forwarded unchanged.
        LogUtil.info(TAG, "enableAudioVolumeIndication","enable is " +interval + "     smooth is " +smooth + "    report_vad is "+report_vad);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableAudioVolumeIndication", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableAudioVolumeIndication(interval, smooth, report_vad);
    }


    /**
     * This is the one forwarding method that reports a missing backend as -1 rather than -10001,
     * so a caller that tests only for -10001 will not see this case as "no backend".
     */
    @Override
    public int enableCustomAudioLocalPlayback(int trackId, boolean enabled) {

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableCustomAudioLocalPlayback", "engine is null");
            return -1;
        }

        return mKSRTCSevice.enableCustomAudioLocalPlayback(trackId, enabled);
    }

    /**
     * Only the enable flag is logged; dumpVolume goes to the backend without appearing in the log.
     */
    @Override
    public int enableDeepLearningDenoise(boolean enable, int dumpVolume) {
        LogUtil.info(TAG, "enableDeepLearningDenoise", "enable is " +enable);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableDeepLearningDenoise", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableDeepLearningDenoise(enable, dumpVolume);
    }

    /**
     * Adds no behaviour of its own: it calls the two-argument overload in this class with a null
     * stream config, so it gets that overload's logging and null-engine check, and the backend
     * receives a null config.
     */
    @Override
    public void enableDualStreamMode(boolean enable) {
        LogUtil.info(TAG, "enableDualStreamMode", "isEnable is "+ enable);
        enableDualStreamMode(enable, null);
    }

    /**
     * Config and connection go to the backend as given, nulls included; the method is void, so a
     * missing backend is visible only in the log line.
     */
    @Override
    public void enableDualStreamModeEx(boolean enabled, KSRTCSimulcastStreamConfig simulcastStreamConfig, KSRTCConnection connection) {
        LogUtil.info(TAG, "enableDualStreamModeEx", "isEnable is "+ enabled + " simulcastStreamConfig=" + simulcastStreamConfig + " connection=" + connection);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableDualStreamModeEx", "engine is null");
            return;
        }

        mKSRTCSevice.enableDualStreamModeEx(enabled, simulcastStreamConfig, connection);
    }

    /**
     * 开启加密功能
     * @param enable 是否开启
     * @param config 加密配置信息
     * @return 错误码
     */
    @Override
    public int enableEncryption(boolean enable, KSRTCEncryptionConfig config) {

        // With no backend the flag and config are dropped and -10001 returned; encryption state is
        // not recorded in RtcDataRestore, so it has to be applied again after each init.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableEncryption", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableEncryption(enable, config);
    }

    /**
     * 开启加密功能
     * @param enable 是否开启
     * @param config 加密配置信息
     * @param connection 多个频道的封装类
     * @return 错误码
     */
    @Override
    public int enableEncryptionEx(boolean enable, KSRTCEncryptionConfig config, KSRTCConnection connection) {

        // Same as enableEncryption but scoped to one connection; the connection is not
        // null-checked here.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableEncryptionEx", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableEncryptionEx(enable, config, connection);
    }

    /**
     * Forwards the flag as is; the result code is the backend's except for the -10001 sentinel.
     */
    @Override
    public int enableLocalAudio(boolean enaled) {
        LogUtil.info(TAG, "enableLocalAudio","enabled is " + enaled);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableLocalAudio", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableLocalAudio(enaled);
    }

    /**
     * 启用或关闭本地视频功能
     * @param enabled 是否启用
     * @return 错误码
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        // Logs the requested state before the backend check, so the log shows the request even
        // when no backend is loaded.
        LogUtil.info(TAG, "enableLocalVideo", "enabled is " +enabled);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableLocalVideo", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableLocalVideo(enabled);
    }

    /**
     * 启用视频功能
     * @return 错误码
     */
    @Override
    public int enableVideo() {
        LogUtil.info(TAG, "enableVideo", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableVideo", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableVideo();
    }

    /**
     * The config is not inspected; the flag and config reach the backend as a pair.
     */
    @Override
    public int enableVirtualBackground(boolean enable, KSRTCVirtualBackgroundConfig config) {
        LogUtil.info(TAG, "enableVirtualBackground", "enableVirtualBackground");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "enableVirtualBackground", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.enableVirtualBackground(enable, config);
    }

    /**
     * 获取本地视频画面 SurfaceView
     * @param uid 用户uid
     * @param ksrtcRenderMode 渲染模式
     * @return SurfaceView 画面
     */
    @Override
    public SurfaceView getLocalVideoSurfaceView(int uid, KSRTCRenderMode ksrtcRenderMode) {
        AgoraLogger.log("uid = ", TAG, "getLocalVideoSurfaceView", uid);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "getLocalVideoSurfaceView", "engine is null");
            return null;
        }

        return mKSRTCSevice.getLocalVideoSurfaceView(uid, ksrtcRenderMode);
    }

    /**
     * 获取本地视频画面 TextureView
     * @param uid 用户uid
     * @param ksrtcRenderMode 渲染模式
     * @return TextureView
     */
    @Override
    public TextureView getLocalVideoTextureView(int uid, KSRTCRenderMode ksrtcRenderMode) {
        // Same pattern as getLocalVideoSurfaceView but for a TextureView; null means no backend.
        AgoraLogger.log("uid = ", TAG, "getLocalVideoTextureView", uid);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "getLocalVideoTextureView", "engine is null");
            return null;
        }

        return mKSRTCSevice.getLocalVideoTextureView(uid, ksrtcRenderMode);
    }

    /**
     * Null when no backend is loaded, otherwise whatever cache manager the backend hands out.
     */
    @Override
    public IKSRTCMediaPlayerCacheManager getMediaPlayerCacheManager() {
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "getMediaPlayerCacheManager", "engine is null" );
            return null;
        }

        return mKSRTCSevice.getMediaPlayerCacheManager();
    }

    /**
     * Returns an empty string with no backend; the version stored in RtcDataRestore during init
     * comes from this same backend call.
     */
    @Override
    public String getSDKVersion() {

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "getSDKVersion", "engine is null");
            return "";
        }

        return mKSRTCSevice.getSDKVersion();
    }

    /**
     * 获取sdk类型
     * @return sdk类型
     */
    @Override
    public KSRTCInitParams.SDKType getSDkType() {

        // Reads the type from the backend, not from the init params stored in RtcDataRestore, so
        // it gives null before init and after release even though a type was passed to init.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "getSDkType", "engine is null");
            return null;
        }

        return mKSRTCSevice.getSDkType();
    }

    /**
     * 获取远程视频流画面的SurfaceView
     * @param uid 远程视频源的id
     * @param sdkVideoSource 渲染模式
     * @return SurfaceView 画面
     */
    @Override
    public SurfaceView getVideoSurfaceView(int uid,
                                           KSRTCRenderMode sdkVideoSource) {

        // Only the uid is logged; the render mode goes to the backend without being logged.
        AgoraLogger.log("uid = ", TAG, "getVideoSurfaceView", uid);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "getVideoSurfaceView", "engine is null");
            return null;
        }

        return mKSRTCSevice.getVideoSurfaceView(uid,sdkVideoSource);
    }

    /**
     * 获取远程视频流画面的SurfaceView
     * @param uid 远程视频源的id
     * @param streamId 视频流id
     * @param ksrtcRenderMode 渲染模式
     * @return SurfaceView 画面
     */
    @Override
    public SurfaceView getVideoSurfaceView(int uid, String streamId, KSRTCRenderMode ksrtcRenderMode) {
        // The stream-id overload; a null streamId is not rejected here and reaches the backend as
        // is.
        LogUtil.info(TAG, "getVideoSurfaceView", "uid = " + uid + " streamId = " + streamId);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "getVideoSurfaceView", "engine is null");
            return null;
        }

        return mKSRTCSevice.getVideoSurfaceView(uid, streamId, ksrtcRenderMode);
    }

    /**
     * 获取远程视频流画面的TextureView
     * @param uid 远程视频源的id
     * @param ksrtcRenderMode 渲染模式
     * @return TextureView
     */
    @Override
    public TextureView getVideoTextureView(int uid, KSRTCRenderMode ksrtcRenderMode) {
        // The TextureView form for a remote uid; null covers only the missing-backend case here.
        LogUtil.info(TAG, "getVideoTextureView", "uid = " +uid +" ksrtcRenderMode="+ksrtcRenderMode);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "getVideoTextureView", "engine is null");
            return null;
        }

        return mKSRTCSevice.getVideoTextureView(uid, ksrtcRenderMode);
    }

    /**
     * 初始化RTC引擎
     * @param context 上下文
     * @param params  初始化参数实体 KSRTCInitParams
     * @param ksrtcCallBcakAdapter 消息回调
     * @return 错误码
     */
    @Override
    public int init(Context context,
                    KSRTCInitParams params,
                    KSRTCCallBackAdapter ksrtcCallBcakAdapter) {

        LogUtil.info(TAG, "init", "");
        RtcDataRestore.getInstance().clear();
        RtcDataRestore.getInstance().setInitParams(params);

        // params.sdkType is read only after this check, so a null params returns 2 instead of
        // throwing.
        if(context == null || params == null || ksrtcCallBcakAdapter == null){
            LogUtil.info(TAG, "init", "init fail to params exception");
            return 2;
        }

        // The field is replaced here without calling release on any backend a previous init
        // loaded.
        mKSRTCSevice = getRtcServiceImpl(params.sdkType);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "init", "init fail to get rtcServiceImpl class !");
            return -10000;
        }

        // The backend receives the same context, params and adapter that were validated above.
        int code = mKSRTCSevice.init(context, params, ksrtcCallBcakAdapter);

        LogUtil.info(TAG, "engine init code = " + code,"");

        return code;
    }

    /**
     * 扬声器是否开启
     * @return 是否开启
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        LogUtil.info(TAG, "isSpeakerphoneEnabled", "");

        // False stands both for "no backend" and "speaker off"; callers cannot tell these apart
        // from the result alone.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "isSpeakerphoneEnabled", "engine is null");
            return false;
        }

        return mKSRTCSevice.isSpeakerphoneEnabled();
    }

    @Override
    public boolean isTextureEncodeSupported() {
        LogUtil.info(TAG, "isTextureEncodeSupported", "");

        // False also covers the missing-backend case, so it does not prove that the device lacks
        // support.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "isTextureEncodeSupported", "engine is null");
            return false;
        }

        return mKSRTCSevice.isTextureEncodeSupported();
    }

    /**
     * 加入房间
     * @param ksrtcParams 设置参数
     * @return 错误码
     */
    @Override
    public int joinChannel(KSRTCJoinParams ksrtcParams) {
        LogUtil.info(TAG, "joinChannel", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "joinChannel", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.joinChannel(ksrtcParams);
    }

    /**
     * The adapter given here goes to the backend with this connection, separately from the adapter
     * passed to init.
     */
    @Override
    public int joinChannelEx(String channelId, KSRTCConnection ksrtcConnection, KSRTCChannelMediaOptionsEx options, KSRTCCallBackAdapter adapter) {
        LogUtil.info(TAG, "joinChannelEx", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "joinChannelEx", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.joinChannelEx(channelId, ksrtcConnection, options, adapter);
    }

    @Override
    public int leaveChannel() {
        // The result is the backend's code; this manager keeps no channel state of its own to
        // reset.
        LogUtil.info(TAG, "leaveChannel", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "leaveChannel", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.leaveChannel();
    }

    @Override
    public int leaveChannelEx(KSRTCConnection connection) {

        // Only the missing-backend path logs the connection; a successful call logs nothing here.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "leaveChannelEx", "engine is null | connection=" + connection);
            return -10001;
        }

        return mKSRTCSevice.leaveChannelEx(connection);
    }

    /**
     * 取消接收所有远端音频流
     * @param mute 是否取消
     * @return 错误码
     */
    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        // Forwards the flag unchanged; the stored RtcDataRestore settings are not touched by mute
        // calls.
        LogUtil.info(TAG, "muteAllRemoteAudioStreams", "mute is " +mute);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "muteAllRemoteAudioStreams", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.muteAllRemoteAudioStreams(mute);
    }

    /**
     * 取消接收所有远端视频流
     * @param muted 是否取消
     * @return 错误码
     */
    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        LogUtil.info(TAG, "muteAllRemoteVideoStreams", "muted is " +muted);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "muteAllRemoteVideoStreams", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.muteAllRemoteVideoStreams(muted);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        LogUtil.info(TAG, "muteLocalAudioStream", "mute is " + mute);

        // Applies to the default channel; the per-connection form is muteLocalAudioStreamEx.
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "muteLocalAudioStream", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.muteLocalAudioStream(mute);
    }

    @Override
    public int muteLocalAudioStreamEx(KSRTCConnection connection, boolean mute) {
        // A null connection is rejected here with the same -10001 used for a missing backend, and
        // one log line covers both causes.
        if (mKSRTCSevice == null || connection == null) {
            LogUtil.info(TAG, "muteLocalAudioStreamEx", "engine is null or connection is null");
            return -10001;
        }

        return mKSRTCSevice.muteLocalAudioStreamEx(connection, mute);
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        LogUtil.info(TAG, "muteLocalVideoStream", "muted is " + muted);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "muteLocalVideoStream", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.muteLocalVideoStream(muted);
    }

    @Override
    public int muteRemoteAudioStreams(int uid, boolean mute) {
        LogUtil.info(TAG, "muteRemoteAudioStreams", "uid is " + uid + "    mute is" +mute);

        // The missing-backend log line carries the name muteAllRemoteAudioStreams, so entries for
        // this per-user call appear under the all-users name.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "muteAllRemoteAudioStreams", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.muteRemoteAudioStreams(uid, mute);
    }

    /**
     * 取消接收指定远端视频流
     * @param uid 远端id
     * @param muted 是否取消
     * @return 错误码
     */
    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        LogUtil.info(TAG,"muteRemoteVideoStream", "uid is " + uid +"   muted is " + muted);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "muteRemoteVideoStream", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.muteRemoteVideoStream(uid, muted);
    }

    /**
     * 取消接收指定远端视频流
     * @param streamId 视频流id
     * @param muted 是否取消
     * @return 错误码
     */
    @Override
    public int muteRemoteVideoStream(String streamId, boolean muted) {
        // Stream-id overload of muteRemoteVideoStream; the id string is forwarded without
        // validation.
        LogUtil.info(TAG, "muteRemoteVideoStream", "streamId is " + streamId + "   muted is " + muted);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "muteRemoteVideoStream", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.muteRemoteVideoStream(streamId, muted);
    }

    @Override
    public int pushExternalAudioFrame(ByteBuffer data, long timestamp, int channelId) {

        // Nothing is logged on the success path, unlike most methods here, so per-frame pushes add
        // no log lines.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "pushExternalAudioFrame", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.pushExternalAudioFrame(data, timestamp, channelId);
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, int offset, int size,
                                      KSRTCAudioBytesPerSample bytesPerSample, int channelId) {

        // Offset and size are passed without any bounds check against data.length; range errors
        // are left to the backend.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "pushExternalAudioFrame", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.pushExternalAudioFrame(data, offset, size, bytesPerSample, channelId);
    }

    @Override
    public boolean pushExternalVideoFrame(KSRTCVideoFrame frame) {
        // Logs one line on every call, successful or not, so each pushed frame writes to the log;
        // false stands for no backend.
        LogUtil.info(TAG, "pushExternalVideoFrame", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "pushExternalVideoFrame", "engine is null");
            return false;
        }

        return mKSRTCSevice.pushExternalVideoFrame(frame);
    }

    @Override
    public int pushExternalVideoFrameEx(int videoTrackId, KSRTCExVideoFrame exVideoFrame) {

        // The backend is checked before the frame. With no backend the result is -10001 even for a
        // null frame; with a backend a null frame returns 2 without reaching it, and only a
        // non-null frame is forwarded.
        if(mKSRTCSevice == null){
            AgoraLogger.log("engine is null | videoTrackId=", TAG, "pushExternalVideoFrameEx", videoTrackId);
            return -10001;
        }

        if (exVideoFrame == null) {
            AgoraLogger.log("exVideoFrame is null | videoTrackId=", TAG, "pushExternalVideoFrameEx", videoTrackId);
            return 2;
        }

        return mKSRTCSevice.pushExternalVideoFrameEx(videoTrackId, exVideoFrame);
    }

    @Override
    public int registerAudioFrameObserver(IKSRTCAudioFrameObserver iksrtcAudioFrameObserver) {

        // The observer is passed as given, null included; unRegisterAudioFrameObserver takes no
        // argument, so there is one observer slot per backend.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "registerAudioFrameObserver", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.registerAudioFrameObserver(iksrtcAudioFrameObserver);
    }

    @Override
    public void release() {
        // The backend's release runs before the field is cleared, so an exception from it leaves
        // the field set; after a normal return every call gets its sentinel until init runs again.
        // RtcDataRestore is not cleared here, only by the next init.
        LogUtil.info(TAG, "release", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "release", "engine is null");
            return;
        }

        mKSRTCSevice.release();
        mKSRTCSevice = null;
    }

    @Override
    public int renewToken(String token) {
        // The token itself is never written to the log, only the method name.
        LogUtil.info(TAG, "renewToken", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "renewToken", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.renewToken(token);
    }

    @Override
    public void setAudioProfile(KSRTCProfile profile, KSRTCScenario scenario) {
        // Saved to RtcDataRestore only after the backend call returns and only when a backend
        // exists, so a profile set before init is neither applied nor remembered.
        LogUtil.info(TAG, "setAudioProfile(profile,scenario)", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setAudioProfile", "engine is null");
            return;
        }

        mKSRTCSevice.setAudioProfile(profile, scenario);
        RtcDataRestore.getInstance().setAudioProfile(profile, scenario);
    }

    @Override
    public void setAudioProfile(KSRTCProfile profile) {
        // Single-argument form; it is recorded through the one-argument store setter, separately
        // from the profile-and-scenario form.
        LogUtil.info(TAG, "setAudioProfile(profile)", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setAudioProfile", "engine is null");
            return;
        }

        mKSRTCSevice.setAudioProfile(profile);
        RtcDataRestore.getInstance().setAudioProfile(profile);
    }

    @Override
    public void setAudioScenario(KSRTCScenario scenario) {
        // Same apply-then-record order as setAudioProfile; with no backend the scenario is
        // dropped.
        LogUtil.info(TAG, "setAudioScenario", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setAudioScenario", "engine is null");
            return;
        }

        mKSRTCSevice.setAudioScenario(scenario);
        RtcDataRestore.getInstance().setAudioScenario(scenario);
    }

    @Override
    public int setBeautyEffectOptions(boolean enabled, KSRTCBeautyOptions options) {
        // The options object is not logged or stored; only the flag appears in the log.
        LogUtil.info(TAG, "setBeautyEffectOptions", "enabled is "+enabled);

        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "setBeautyEffectOptions", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setBeautyEffectOptions(enabled, options);
    }

    @Override
    public int setCameraCapturerConfiguration(KSRTCCameraConfig cameraConfig) {
        // Not stored in RtcDataRestore, unlike the encoder config, so camera settings are lost
        // across init.
        LogUtil.info(TAG, "setCameraCapturerConfiguration", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setCameraCapturerConfiguration", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setCameraCapturerConfiguration(cameraConfig);
    }

    @Override
    public void setChannelProfile(KSRTCChannelProfile ksrtcChannelProfile) {
        // Recorded in RtcDataRestore after the backend call, and only when a backend is loaded.
        LogUtil.info(TAG, "setChannelProfile", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setChannelProfile", "engine is null");
            return;
        }

        mKSRTCSevice.setChannelProfile(ksrtcChannelProfile);
        RtcDataRestore.getInstance().setRtcChannelProfile(ksrtcChannelProfile);
    }

    /**
     * 设置直播角色
     * @param clientRole 角色
     */
    @Override
    public void setClientRole(KSRTCClientRole clientRole) {
        LogUtil.info(TAG, "setClientRole", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setClientRole", "engine is null");
            return;
        }

        // Applied first and then recorded, so the stored role is the last one sent to a loaded
        // backend.
        mKSRTCSevice.setClientRole(clientRole);
        RtcDataRestore.getInstance().setClientRole(clientRole);
    }

    @Override
    public int setCloudProxy(int proxyType) {
        // Logged at error level on every call, not only on failure, so these entries do not by
        // themselves mean a problem.
        LogUtil.error("setCloudProxy | proxyType = " + proxyType);

        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "setCloudProxy", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setCloudProxy(proxyType);
    }

    /**
     * 设置默认音频播放设备为扬声器
     * @param defaultToSpeaker 是否设置为扬声器
     * @return 错误码
     */
    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        LogUtil.info(TAG, "setDefaultAudioRoutetoSpeakerphone", "defaultToSpeaker is " +defaultToSpeaker);

        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "setDefaultAudioRoutetoSpeakerphone", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
    }

    /**
     * 设置视频流模式
     * @param mode 流模式
     * @param streamConfig 用户自定义的视频流配置
     * @return 错误码
     */
    @Override
    public int setDualStreamMode(KSRTCSimulcastStreamMode mode, KSRTCSimulcastStreamConfig streamConfig) {

        // Mode and config are forwarded together; no stored copy is kept.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setDualStreamMode", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setDualStreamMode(mode, streamConfig);
    }

    /**
     * 设置视频流模式
     * @param mode 流模式
     * @param streamConfig 用户自定义的视频流配置
     * @param connection 多频道封装
     * @return 错误码
     */
    @Override
    public int setDualStreamModeEx(KSRTCSimulcastStreamMode mode, KSRTCSimulcastStreamConfig streamConfig, KSRTCConnection connection) {
        // The missing-backend log line is labelled setDualStreamMode, not setDualStreamModeEx.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setDualStreamMode", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setDualStreamModeEx(mode, streamConfig, connection);
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        LogUtil.info(TAG, "setEnableSpeakerphone", "enabled is " + enabled);

        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "setEnableSpeakerphone", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setEnableSpeakerphone(enabled);
    }

    @Override
    public void setEncryptionMode(String encryptionMode) {
        // The mode string is written to the log in full before it is forwarded.
        LogUtil.info(TAG, "setEncryptionMode", "encryptionMode is "+ encryptionMode);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setEncryptionMode", "engine is null");
            return;
        }

        mKSRTCSevice.setEncryptionMode(encryptionMode);
    }

    @Override
    public void setEncryptionSecret(String encryptionSecret) {
        // the secret itself is never written to the log
        LogUtil.info(TAG, "setEncryptionSecret", "encrytionSecret is "+ (encryptionSecret == null ? "null" : "******"));

        // A void method, so with no backend the secret is dropped apart from the log line; it is
        // not stored in RtcDataRestore and must be set again after each init.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setEncryptionSecret", "engine is null");
            return;
        }

        mKSRTCSevice.setEncryptionSecret(encryptionSecret);
    }

    @Override
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels, int sourceNumberOfBuffers, boolean localPlayback, boolean publish) {

        // All six arguments go to the backend in the same order, with no validation or logging on
        // success.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setExternalAudioSource", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setExternalAudioSource(enabled, sampleRate, channels, sourceNumberOfBuffers, localPlayback, publish);
    }

    @Override
    public int setLocalAccessPoint(KSRTCLAPConfig ksrtclapConfig) {
        // Recorded in RtcDataRestore before the backend call, so the stored config reflects the
        // request even if the backend returns an error code.
        LogUtil.info(TAG, "setLocalAccessPoint", "");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setLocalAccessPoint", "engine is null");
            return -10001;
        }

        RtcDataRestore.getInstance().setLocalAccessPoint(ksrtclapConfig);
        return mKSRTCSevice.setLocalAccessPoint(ksrtclapConfig);
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        // The option is an int code passed through unchanged; its meaning is the backend's.
        AgoraLogger.log("option is ", TAG, "setLocalPublishFallbackOption", option);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setLocalPublishFallbackOption", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setLocalPublishFallbackOption(option);
    }

    @Override
    public int setLocalRenderMode(KSRTCRenderMode renderMode, KSRTCMirrorMode mirrorMode) {
        // Render and mirror modes are logged via their string forms and forwarded as a pair.
        LogUtil.info(TAG, "setLocalRenderMode", "  renderMode is "+renderMode +"    mirrorMode = "+mirrorMode);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setLocalRenderMode", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setLocalRenderMode(renderMode, mirrorMode);
    }

    @Override
    public void setLogFile(String filePath) {
        LogUtil.info(TAG, "setLogFile", "");

        // The path is not logged; with no backend it is dropped.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setLogFile", "engine is null");
            return;
        }

        mKSRTCSevice.setLogFile(filePath);
    }

    @Override
    public void setLogProxy(IKSRTCLogProxy ksrtcLogProxy) {
        LogUtil.info(TAG, "setLogProxy", "");
        // The proxy is set before the null check, so this manager's own LogUtil lines use it even
        // before init; this method passes it to the backend only when one is loaded at call time.
        LogUtil.logProxy = ksrtcLogProxy;

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setLogProxy", "engine is null");
            return;
        }

        mKSRTCSevice.setLogProxy(ksrtcLogProxy);
    }

    @Override
    public int setMixedAudioFrameParameters(int sampleRate, int channel, int samplesPerCall) {

        // Sample rate, channel count and samples per call reach the backend unchanged; nothing is
        // logged on success.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setMixedAudioFrameParameters", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setMixedAudioFrameParameters(sampleRate, channel, samplesPerCall);
    }

    @Override
    public int setParameters(String parameters) {
        // The parameter string is logged in full and stored in RtcDataRestore before the backend
        // call, as setLocalAccessPoint does.
        LogUtil.info(TAG, "setParameters", "params is " + parameters);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setParameters", "engine is null");
            return -10001;
        }
        RtcDataRestore.getInstance().setParameter(parameters);
        return mKSRTCSevice.setParameters(parameters);
    }

    @Override
    public int setPlaybackAudioFrameBeforeMixingParameters(int sampleRate, int channel) {

        // Two-value form for per-user playback frames before mixing; forwarded as is.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setPlaybackAudioFrameBeforeMixingParameters", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setPlaybackAudioFrameBeforeMixingParameters(sampleRate, channel);
    }

    @Override
    public int setRecordingAudioFrameParameters(int sampleRate, int channels, int mode, int samplesPerCall) {

        // The mode int is passed through without checks; its meaning is defined by the backend.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setRecordingAudioFrameParameters", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setRecordingAudioFrameParameters(sampleRate, channels, mode, samplesPerCall);
    }

    @Override
    public int setRemoteRenderMode(int uid, KSRTCRenderMode renderMode, KSRTCMirrorMode mirrorMode) {
        // Per-uid counterpart of setLocalRenderMode; the uid is not checked against joined users
        // here.
        LogUtil.info(TAG, "setRemoteRenderMode", "uid is " +uid +"  renderMode is "+renderMode +"    mirrorMode = "+mirrorMode);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setRemoteRenderMode", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setRemoteRenderMode(uid, renderMode, mirrorMode);
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        // Same int-code pass-through as setLocalPublishFallbackOption, for the subscribing side.
        AgoraLogger.log("option is ", TAG, "setRemoteSubscribeFallbackOption", option);

        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "setRemoteSubscribeFallbackOption", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setRemoteSubscribeFallbackOption(option);
    }

    @Override
    public int setRemoteVideoStreamType(int uid, KSRTCPullStreamParam type) {
        // Only the uid is logged; the stream type parameter is forwarded without being logged.
        AgoraLogger.log("uid is ", TAG, "setRemoteVideoStreamType", uid);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setRemoteVideoStreamType", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setRemoteVideoStreamType(uid, type);
    }

    @Override
    public int setScreenCaptureScenario(KSRTCScreenScenarioType screenScenario) {

        // The scenario type is forwarded unchanged; no logging on the success path.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setScreenCaptureScenario", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setScreenCaptureScenario(screenScenario);
    }

    /**
     * 设置视频编码配置
     * @param encoderConfig 视频编码参数
     * @return 错误码
     */
    @Override
    public int setVideoEncoderConfiguration(KSRTCVideoEncoderConfig encoderConfig) {
        LogUtil.info(TAG, "setVideoEncoderConfiguration", "");

        // The config is stored in RtcDataRestore before the backend call, and only when a backend
        // exists.
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "setVideoEncoderConfiguration", "engine is null");
            return -10001;
        }

        RtcDataRestore.getInstance().setVideoEncoderConfig(encoderConfig);
        return mKSRTCSevice.setVideoEncoderConfiguration(encoderConfig);
    }


    @Override
    public int setVideoEncoderConfigurationEx(KSRTCVideoEncoderConfig encoderConfig, KSRTCConnection connection) {
        LogUtil.info(TAG, "setVideoEncoderConfigurationEx", "");

        // Unlike setVideoEncoderConfiguration, the per-connection config is not stored in
        // RtcDataRestore.
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "setVideoEncoderConfigurationEx", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setVideoEncoderConfigurationEx(encoderConfig, connection);
    }


    @Override
    public int setVideoSource(IKSRTCVideoSource ksrtcVideoSource) {
        LogUtil.info(TAG, "setVideoSource", "");

        // The video source object goes to the backend as given; this manager keeps no reference to
        // it.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setVideoSource", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setVideoSource(ksrtcVideoSource);
    }

    @Override
    public int setupLocalVideo(KSRTCVideoCanvas view) {
        LogUtil.info(TAG, "setupLocalVideo", "");

        // The canvas is forwarded as is; a null canvas is not rejected here.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setupLocalVideo", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setupLocalVideo(view);
    }

    @Override
    public int setupRemoteVideo(KSRTCVideoCanvas videoCanvas) {
        LogUtil.info(TAG, "setupRemoteVideo", "");

        // Same as setupLocalVideo for a remote canvas.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "setupRemoteVideo", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.setupRemoteVideo(videoCanvas);
    }

    @Override
    public int startAudioRecording(KSRTCAudioFileRecordingConfig config) {
        // The config is logged through its string form before the backend check.
        LogUtil.info(TAG, "startAudioRecording", "startAudioRecording is " + config);

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "startAudioRecording", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.startAudioRecording(config);
    }

    @Override
    public int startLasMileProbeTest(KSRTCLastMileProbeConfig config) {

        // Starts the backend's last-mile probe; stopLastMileProbeTest ends it.
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "startLasMileProbeTest", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.startLasMileProbeTest(config);
    }

    @Override
    public int startPreview(KSRTCVideoSourceType sourceType) {

        // Has no null check of its own: it hands this manager and the source type to
        // RtcServiceApi.setVideoSource, so the work runs through that helper rather than straight
        // to the backend.
        return RtcServiceApi.setVideoSource(this, sourceType);
    }

    @Override
    public int startRecordingDeviceTest(int indicationInterval) {

        // The interval is forwarded unchanged; stopRecordingDeviceTest ends the test.
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "startRecordingDeviceTest", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.startRecordingDeviceTest(indicationInterval);
    }

    @Override
    public int startScreenCapture(KSRTCScreenCaptureParameters screenCaptureParameters) {

        // The capture parameters are passed as given; updateScreenCaptureParameters changes them
        // later.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "startScreenCapture", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.startScreenCapture(screenCaptureParameters);
    }

    @Override
    public int stopAudioRecording() {
        // Logged under the name startAudioRecording with the text stopAudioRecording, so both
        // calls share one log label.
        LogUtil.info(TAG, "startAudioRecording", "stopAudioRecording");

        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "stopAudioRecording", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.stopAudioRecording();
    }

    @Override
    public int stopLastMileProbeTest() {

        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "stopLastMileProbeTest", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.stopLastMileProbeTest();
    }

    @Override
    public int stopPreview() {
        LogUtil.info(TAG, "stopPreview", "");

        // Forwards to the backend; it does not undo what RtcServiceApi set up for
        // startPreview(sourceType).
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "stopPreview", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.stopPreview();
    }

    @Override
    public int stopRecordingDeviceTest() {

        // Counterpart of startRecordingDeviceTest.
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "stopRecordingDeviceTest", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.stopRecordingDeviceTest();
    }

    /**
     * 停止屏幕投屏
     * @return 错误码
     */
    @Override
    public int stopScreenCapture() {

        // Counterpart of startScreenCapture; the result code comes from the backend.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "stopScreenCapture", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.stopScreenCapture();
    }


    @Override
    public int switchCamera() {
        LogUtil.info(TAG, "switchCamera", "");

        // Forwards with no camera state kept here; the result says whether the backend switched.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "switchCamera", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.switchCamera();
    }

    @Override
    public int unRegisterAudioFrameObserver() {

        // Takes no observer, so it clears whatever single observer registerAudioFrameObserver set
        // on the backend.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "unRegisterAudioFrameObserver", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.unRegisterAudioFrameObserver();
    }

    /**
     * 更新频道媒体选项
     * @param options  频道媒体选项
     * @param connection 频道连接信息
     * @return 错误码
     */
    @Override
    public int updateChannelMediaOptionsEx(KSRTCChannelMediaOptionsEx options, KSRTCConnection connection) {
        // The connection is logged only when no backend is loaded; options and connection are
        // forwarded unchecked.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "updateChannelMediaOptionsEx", "engine is null | connection="+connection);
            return -10001;
        }

        return mKSRTCSevice.updateChannelMediaOptionsEx(options, connection);
    }

    /**
     * 更新屏幕投屏参数
     * @param screenCaptureParameters 投屏参数
     * @return 错误码
     */
    @Override
    public int updateScreenCaptureParameters(KSRTCScreenCaptureParameters screenCaptureParameters) {

        // Forwards new parameters for an ongoing screen capture; no stored copy is kept.
        if(mKSRTCSevice == null){
            LogUtil.info(TAG, "updateScreenCaptureParameters", "engine is null");
            return -10001;
        }

        return mKSRTCSevice.updateScreenCaptureParameters(screenCaptureParameters);
    }


    /**
     * 开始预览
     * @return -10001 engine is null
     */
    @Override
    public int startPreview() {
        LogUtil.info(TAG, "startPreview", "");
        // The no-argument form goes straight to the backend, unlike startPreview(sourceType),
        // which goes through RtcServiceApi.
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "startPreview", "engine is null");
            return -10001;
        }
        return mKSRTCSevice.startPreview();
    }

    @Override
    public void enableDualStreamMode(boolean enable, KSRTCSimulcastStreamConfig simulcastStreamConfig) {
        // This is the overload the single-argument enableDualStreamMode calls; a null config is
        // passed through to the backend as is.
        LogUtil.info(TAG, "enableDualStreamMode", "isEnable is " + enable + " simulcastStreamConfig=" + simulcastStreamConfig);
        if (mKSRTCSevice == null) {
            LogUtil.info(TAG, "enableDualStreamMode", "engine is null");
            return;
        }
        mKSRTCSevice.enableDualStreamMode(enable, simulcastStreamConfig);
    }
}
