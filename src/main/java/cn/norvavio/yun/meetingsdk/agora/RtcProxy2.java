/*
 * Wraps a bound RtcService so the meeting code can drive a real-time audio/video engine through a
 * single object. bind() starts the service connection, and onServiceConnected stores the service's
 * RtcManagerWrap in mRtcService. createEngine then initializes the engine through initEngine, and
 * initAndJoin configures the role and video and joins a channel. leaveChannel, release and unBind
 * tear this down in turn. Nearly every public method returns a negative code when no service is
 * connected. The shared state is mRtcService, the joined identity in mRtcData, and the
 * isJoinedChannel and mForegroundStarted flags, so calls only take effect after the connection
 * exists.
 */
package cn.norvavio.yun.meetingsdk.agora;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCJoinParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCMirrorMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScenario;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoFrame;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcConfigBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils;
import cn.norvavio.yun.meetingsdk.agora.service.RtcForegroundServiceManager;
import cn.norvavio.yun.meetingsdk.agora.screenshare.RtcServiceCallback;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.rtc.KSRtcEngineEventReportHandler;
import cn.norvavio.yun.meetingsdk.rtc.KSRtcLogProxy;
import cn.norvavio.yun.meetingsdk.rtc.RtcManagerWrap;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

public class RtcProxy2 {
    /**
     * Host callbacks. bind sets this before binding, and unBind and serviceDestroy clear it, so
     * each use reads it through getBusinessInterface and checks for null.
     */
    private IBusinessInterface mIBusinessRef;
    /**
     * Reporting interval passed to enableAudioVolumeIndication when indication is on; turning it
     * off passes 0 instead.
     */
    private static final int SPEAKER_INTERVAL = 200;
    private static final int SPEAKER_SMOOTH = 3;
    private static final boolean SPEAKER_REPORT_VAD = false;
    private static final String TAG = "RtcProxy2";
    /**
     * Becomes true only after initAndJoin's joinChannel returns 0, and false in leaveChannel;
     * release reads it to decide whether to leave before destroying the engine.
     */
    private boolean isJoinedChannel=false;
    /**
     * Token, channel and user id of the current join. initAndJoin compares a new request against
     * it to skip repeat joins. leaveChannel and release clear it, and renewToken updates the
     * token.
     */
    private RtcData mRtcData = new RtcData();
    /**
     * Holds what the host's startForeground returned, so stopForeground only stops a service that
     * was actually put in the foreground.
     */
    private boolean mForegroundStarted = false;
    /**
     * Engine wrapper taken from the service binder; null before the connection exists, after a
     * disconnect and after serviceDestroy.
     */
    private RtcManagerWrap mRtcService;
    /**
     * Recorded by createEngine and copied into the event report handler; mSdkVersion is also
     * attached to join and create failure reports.
     */
    private KSRTCInitParams.SDKType mSdkType = KSRTCInitParams.SDKType.AGORA;
    private String mSdkVersion = "";
    /**
     * Event handler wrapping the caller's adapter; createEngine makes a new one on every call and
     * clearRtcCallback drops it.
     */
    private KSRtcEngineEventReportHandler mKsRtcEngineEventReportHandler;
    /**
     * Created once, on the first successful connection. bindService is called on it when local
     * video is enabled or local audio is unmuted, and unBind unbinds and discards it.
     */
    private RtcForegroundServiceManager rtcForegroundServiceManager;
    private KSRtcLogProxy mKSRtcLogProxy;
    /**
     * Passed to the foreground service manager; it forwards the manager's start request to the
     * host's two-argument startForeground.
     */
    private final RtcServiceCallback rtcForegroundServiceCallback = new RtcServiceCallback() {
        @Override
        public void startForeground(@NonNull Service service, @Nullable Integer type) {
            LogUtil.d(TAG, "startForeground | " + "service=" + service + ", type=" + type);
            IBusinessInterface ibi = getBusinessInterface();
            if (ibi != null) {
                ibi.startForeground(service, type);
            }
        }
    };

    private IBusinessInterface getBusinessInterface() {
        return mIBusinessRef;
    }

    /**
     * Prefers the host of the current web meeting wrap and falls back to the service's own
     * context. Every caller in this class has already checked mRtcService, so the fallback has a
     * service to read from.
     */
    private Context getContext() {
        Context context = null;
        if (WebMeetingWrapManager.getInstance().getWebMeetingWrap() != null
                && WebMeetingWrapManager.getInstance().getWebMeetingWrap().getHost() != null) {
            context = WebMeetingWrapManager.getInstance().getWebMeetingWrap().getHost();
        } else {
            Log.d(TAG, "getContext | MeetingActivity is null");
        }
        if (context == null) {
            context = mRtcService.mContext;
        }
        return context;
    }

    /**
     * Passes a raw JSON parameter string straight to the engine wrapper; a connected service is
     * required.
     */
    public void setParameters(String parameter) {
        mRtcService.setParameters(parameter);
    }

    private final ServiceConnection mConnection = new ServiceConnection() {

        // A dead binding tears down everything, including the host reference and the event
        // handler, through serviceDestroy.
        @Override
        public void onBindingDied(ComponentName name) {
            LogUtil.i(TAG, "rtc service onBindingDied");
            serviceDestroy();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG, "rtc service onServiceConnected");
            // Only the service's own binder type is accepted; any other binder is logged and
            // mRtcService stays unset, so guarded calls keep returning error codes.
            if (service instanceof RtcService.RtcBinder) {
                mRtcService = ((RtcService.RtcBinder) service).getService();
                IBusinessInterface ibi = getBusinessInterface();
                if (ibi != null) {
                    ibi.onServiceConnected();
                }

                // The manager survives reconnects and is replaced only after unBind has nulled it.
                if (rtcForegroundServiceManager == null) {
                    rtcForegroundServiceManager = new RtcForegroundServiceManager();
                    rtcForegroundServiceManager.setCallback(rtcForegroundServiceCallback);
                }
            } else {
                LogUtil.i(TAG, "rtc service onServiceConnected service no instanceof RtcService.RtcBinder");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i(TAG, "rtc service onServiceDisconnected");
            // Unlike onBindingDied, this keeps the host reference and callbacks and only drops the
            // service, so a later reconnect restores a working proxy.
            mRtcService = null;
            IBusinessInterface ibi = getBusinessInterface();
            if (ibi != null) {
                ibi.onServiceDisconnected();
            }
        }
    };

    public static int getSpeakerInterval() {
        return SPEAKER_INTERVAL;
    }

    /**
     * Returns -10002 without a service, 2 when the context or config is null, and the engine's
     * init code when init fails. Any throwable gives -1, and otherwise 0. The previous engine is
     * released first so that calling createEngine again starts from a fresh engine. The remaining
     * settings are applied only after a successful init.
     */
    private int initEngine(Context context, String appId, KSRTCInitParams.SDKType type, RtcConfigBean rtcBean,
                           LocalAccessPoint localAccessPoint, KSRTCCallBackAdapter adapter) {
        LogUtil.d(TAG, "initEngine appID = " + appId);
        try {
            if (mRtcService == null) {
                return -10002;
            }
            if (context == null) {
                //init fail
                return 2;
            }

            if (rtcBean == null) {
                //初始化失败
                return 2;
            }

            // An empty app id is only logged; the init is still attempted and its result code
            // decides the outcome.
            if (TextUtils.isEmpty(appId)) {
                LogUtil.e(TAG, "initEngine appID is empty");
            }

            // Errors from releasing the old engine are swallowed so the fresh init still runs.
            try {
                LogUtil.i(TAG, "initEngine destroy start--->");
                mRtcService.release();
                LogUtil.i(TAG, "initEngine destroy end--->");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "RtcEngine.destroy() error ----->" + e.getMessage());
            }

            KSRTCInitParams ksrtcInitParams = new KSRTCInitParams();
            ksrtcInitParams.appId = appId;
            ksrtcInitParams.sdkType = type;
            // 日志开关
            if(MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isDirLegal()
                    && MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isLogSwitch()){
                ksrtcInitParams.logFilePath = MeetingSDKLogUtils.getRtcLogFilePath();
                ksrtcInitParams.logFileSize = 3 * 1024;
            } else {
                ksrtcInitParams.logLevel = KSRTCInitParams.LogLevel.LOG_LEVEL_NONE;
            }
            LogUtil.i(TAG,"initEngine set domainLimit | domainLimit=" + rtcBean.domainLimit);
            // domainLimit is a boxed Boolean; null is mapped to false rather than unboxed.
            if(rtcBean.domainLimit != null){
                ksrtcInitParams.mDomainLimit = rtcBean.domainLimit;
            }else{
                ksrtcInitParams.mDomainLimit = false;
            }
            LogUtil.i(TAG, "initEngine init start---> ksrtcInitParams = " + ksrtcInitParams.toString());
            int result = mRtcService.init(context,ksrtcInitParams, adapter);

            LogUtil.i(TAG, "initEngine init end--->");
            LogUtil.i(TAG, "initEngine ---> code is " + result);
            // A non-zero init code is returned as is, and none of the following configuration is
            // applied.
            if (result != 0) {
                return result;
            }

            // Live-broadcasting profile plus dual-stream publishing are set once per engine so
            // later role changes and stream-type selection have both streams to work with.
            mRtcService.setChannelProfile(KSRTCChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcService.setDualStreamMode(KSRTCSimulcastStreamMode.ENABLE_SIMULCAST_STREAM, new KSRTCSimulcastStreamConfig());

            // Each string is a JSON object handed to the engine verbatim; these keys are fixed for
            // every engine created here.
            mRtcService.setParameters("{\"che.audio.force_bluetooth_a2dp\":false}");
            mRtcService.setParameters("{\"che.audio.livehc.enable\":true}");
            //设置是否隐藏用户信息 true 隐藏
            mRtcService.setParameters("{\"rtc.enable_userinfo_hidden\":false}");
            mRtcService.setParameters("{\"che.audio.stop_debug_recording\":true}");
            mRtcService.setParameters("{\"rtc.enable_sole_udp_socket\":true}");
            mRtcService.setParameters("{\"che.audio.only_report_micvolume\":true}");

            LogUtil.d(TAG, "initEngine | " + "localAccessPoint = " + (null == localAccessPoint ? "null" : localAccessPoint.toString()));
            // The force-local parameter is sent only when an access point is supplied and its
            // force_local flag is true.
            if (null != localAccessPoint && localAccessPoint.force_local) {
                LogUtil.d(TAG, "initEngine | " + "start set rtc.force_local true");
                mRtcService.setParameters("{\"rtc.force_local\":true}");
            }

            // Device-specific audio settings from the helper are applied before the meeting audio
            // scenario is chosen.
            RtcConfigHelper.setAudioConfigForSpecialDevice(mRtcService);
            //通话场景 AUDIO_SCENARIO_MEETING
            mRtcService.setAudioScenario(KSRTCScenario.AUDIO_SCENARIO_MEETING);
            //Ains
            boolean isEnableAins = MeetingConfigManager.getInstance().getAideNoiseConfig();
            int ainsMode = MeetingConfigManager.getInstance().getAINSMode();
            mRtcService.enableDeepLearningDenoise(isEnableAins, ainsMode);
            // Local audio is enabled but its stream starts muted, so nothing is published until
            // muteLocalAudioStream(false) is called.
            mRtcService.enableLocalAudio(true);
            mRtcService.muteLocalAudioStream(true);
            mRtcService.setRemoteSubscribeFallbackOption(2);

            // Debug builds add wider log filtering and a larger log size on top of the normal
            // settings.
            if(AppUtil.isDebug()){
                mRtcService.setParameters("{\"rtc.log_filter\":65535}");
                mRtcService.setParameters("{\"rtc.log_size\":9999999}");
            }

            mRtcService.setParameters("{\"che.video.videoCodecIndex\": 1}");
            // disable sr
            mRtcService.setParameters("{\"rtc.video.enable_sr\":{\"enabled\":false,\"mode\":2}}");
            // disable pvc
            mRtcService.setParameters("{\"rtc.video.enable_pvc\": false}");
            // disable qp_parser_skip
            mRtcService.setParameters("{\"che.video.qp_parser_skip\": 0}");

            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, "initEngine --->" + e.getMessage());
            return -1;
        }
    }

    /**
     * Clears the host reference and event handler, detaches the wrapper's service reference, then
     * drops the wrapper, so every guarded call fails until a new connection arrives.
     */
    private void serviceDestroy() {
        mIBusinessRef = null;
        clearRtcCallback();
        if (mRtcService != null) {
            mRtcService.mService = null;
        }
        mRtcService = null;
    }

    /**
     * Called from initAndJoin before joining. It enables the video module but leaves the camera
     * muted and disabled. It applies the virtual background setting from meeting config and sets a
     * 960x540, 15 fps encoder with bitrate 910 and adaptive orientation.
     */
    private void setupVideoConfig() {
        if(mRtcService == null) {
            return;
        }

        mRtcService.enableVideo();
        //默认不开摄像头
        muteLocalVideoStream(true);
        enableLocalVideo(false);

        //设置是否开启虚拟背景
        int res = enableVirtualBackground(MeetingConfigManager.getInstance().getVirtualBackgroundConfig());
        LogUtil.i(TAG, "enableVirtualBackground res = " + res);

        KSRTCVideoEncoderConfig configuration =
                new KSRTCVideoEncoderConfig();
        configuration.width = 960;
        configuration.height = 540;
        configuration.frameRate = 15;
        configuration.bitrate = 910;
        configuration.orientationMode = KSRTCVideoEncoderConfig.OrientationMode.ORIENTATION_MODE_ADAPTIVE;
        mRtcService.setVideoEncoderConfiguration(configuration);

        LogUtil.i(TAG, " setupVideoConfig --->  new VideoEncoderConfiguration.VideoDimensions(960, 540),\n" +
                "                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,\n" +
                "                VideoEncoderConfiguration.STANDARD_BITRATE,\n" +
                "                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE)");

    }

    /**
     * A null service or missing host leaves mForegroundStarted unchanged; otherwise it takes the
     * host's answer.
     */
    private void startForeground(Service service) {
        LogUtil.d(TAG, "startForeground --->  " + service);
        if (service == null) {
            return;
        }
        IBusinessInterface iBusinessInterface = getBusinessInterface();
        if (iBusinessInterface == null) {
            LogUtil.w(TAG, "startForeground ---> iBusinessInterface is null  ");
            return;
        }

        mForegroundStarted = iBusinessInterface.startForeground(service);
    }

    /**
     * stopForeground(true) also removes the notification. An exception there is swallowed, and the
     * flag is still reset afterwards.
     */
    private void stopForeground(Service service) {
        LogUtil.w(TAG, "stopForeground ---> mForegroundStarted:" + mForegroundStarted);
        if (!mForegroundStarted || service == null) {
            return;
        }

        try {
            service.stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mForegroundStarted = false;
    }

    /**
     * Returns -10002 when no service is connected; otherwise the engine's result.
     */
    public int adjustPlaybackSignalVolume(int volume) {
        if (null == mRtcService) {
            return -10002;
        }
        return mRtcService.adjustPlaybackSignalVolume(volume);
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (null == mRtcService) {
            return -10002;
        }
        return mRtcService.adjustRecordingSignalVolume(volume);
    }

    /**
     * The host is stored before binding so onServiceConnected can notify it. BIND_AUTO_CREATE
     * creates the service if needed. A failed bind is only printed, which leaves mRtcService null.
     */
    public void bind(Context context, @NonNull IBusinessInterface iBusinessInterface) {
        mIBusinessRef = iBusinessInterface;
        try {
            Intent intent = new Intent(context, RtcService.class);
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the current event handler from the caller's adapter and forgets it; with no handler
     * it only logs.
     */
    public void clearRtcCallback() {
        LogUtil.d(TAG, "clearRtcCallback");
        if (mKsRtcEngineEventReportHandler != null) {
            mKsRtcEngineEventReportHandler.clearHandler();
            mKsRtcEngineEventReportHandler = null;
        } else {
            Log.e(TAG, "mKsRtcEngineEventReportHandler == null");
        }
    }

    /**
     * Returns -10002 without a service, initEngine's code otherwise, or -10000 if anything throws.
     * While the engine initializes, the app's nativeLibraryDir is pointed at the host's RTC
     * library directory if the host gives a non-empty one, and the finally block restores the
     * original.
     */
    public int createEngine(KSRTCInitParams.SDKType type, String appId, LocalAccessPoint localAccessPoint, RtcConfigBean rtcBean, KSRTCCallBackAdapter adapter) {
        TimeTool.getInstance().mark("RtcProxy2 -> createEngine() start");
        LogUtil.d(TAG, "createEngine | appId = " + appId);
        Log.d(TAG, "createEngine | appId = " + appId);
        int result = 0;
        if (null == mRtcService) {
            return -10002;
        }
        Context context = getContext();
        LogUtil.i(TAG, " createEngine");
        String nativeLibraryDir = "";
        IBusinessInterface iBusinessInterface = getBusinessInterface();
        String rtcNativeLibraryDir = "";
        if (iBusinessInterface != null) {
            rtcNativeLibraryDir = iBusinessInterface.getRtcNativeLibraryDir();
        } else {
            LogUtil.i(TAG, " createEngine | iBusinessInterface is null");
        }
        // The original directory is captured before the try so the finally block can restore it
        // even when init throws.
        nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        LogUtil.i(TAG, "rtcNativeLibraryDir:" + rtcNativeLibraryDir + "，nativeLibraryDir:" + nativeLibraryDir);
        try {
            if (!TextUtils.isEmpty(rtcNativeLibraryDir)) {
                context.getApplicationInfo().nativeLibraryDir = rtcNativeLibraryDir;
            }
            // A new report handler wraps the caller's adapter and is what the engine receives as
            // its callback.
            this.mKsRtcEngineEventReportHandler = new KSRtcEngineEventReportHandler(adapter);
            result = initEngine(context, appId, type, rtcBean, localAccessPoint, mKsRtcEngineEventReportHandler);
            mSdkType = type;
            // The SDK version is read and published even when initEngine returned a non-zero code.
            mSdkVersion = mRtcService.getSDKVersion();
            MeetingSDKApp.getInstance().setRtcSDKVersion(mSdkVersion);
            mKsRtcEngineEventReportHandler.setSdkType(mSdkType);
            mKsRtcEngineEventReportHandler.setSdkVersion(mSdkVersion);
            TimeTool.getInstance().mark("RtcProxy2 -> createEngine() end");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, " createEngine --->  " + e.getMessage());
            // Only the exception path reports a failed engine creation here, using the version
            // captured so far.
            KSRtcEngineEventReportHandler.reportCreateEngine(type.name(), appId, 0, false, mSdkVersion);
            result = -10000;

        }finally {
            context.getApplicationInfo().nativeLibraryDir = nativeLibraryDir;
        }

        return result;
    }

    public int disableAudio() {
        if (null == mRtcService) {
            return -10002;
        }
        return mRtcService.disableAudio();
    }

    public int enableAudio() {
        if (null == mRtcService) {
            return -10002;
        }
        return mRtcService.enableAudio();
    }

    /**
     * Enabling passes interval 200 with smoothing 3 and no voice-activity reporting; disabling
     * passes interval 0 with the same other values.
     */
    public int enableAudioVolumeIndication(boolean enable) {
        if (null == mRtcService) {
            return -10002;
        }
        return mRtcService.enableAudioVolumeIndication(enable ?
                SPEAKER_INTERVAL : 0, SPEAKER_SMOOTH, SPEAKER_REPORT_VAD);
    }

    /**
     * The AINS mode is read from meeting config on each call, so a config change takes effect at
     * the next toggle.
     */
    public int enableDeepLearningDenoise(boolean enable){
        if (null == mRtcService) {
            return -10001;
        }
        LogUtil.i(TAG, "enableDeepLearningDenoise ---> enable:" + enable);
        int ainsMode = MeetingConfigManager.getInstance().getAINSMode();
        return mRtcService.enableDeepLearningDenoise(enable, ainsMode);
    }

    public int enableEncryptionEx(boolean enable, KSRTCEncryptionConfig config, KSRTCConnection connection) {
        if (null == mRtcService) {
            return -10002;
        }
        return mRtcService.enableEncryptionEx(enable, config, connection);
    }

    public int enableLocalAudio(boolean enable) {
        if (mRtcService == null) {
            return  -10001;
        }
        return  mRtcService.enableLocalAudio(enable);
    }

    /**
     * Returns -10001 without a service. When the engine accepts the change, enabling binds the
     * foreground service manager and starts preview. Disabling stops preview and replaces the
     * local canvas with one that has no view. A non-zero result skips both branches.
     */
    public int enableLocalVideo(boolean enable) {

        if (null == mRtcService) {
            return -10001;
        }
        int result = mRtcService.enableLocalVideo(enable);

        if (result == 0) {
            if (enable) {
                // Binding failures before and after startPreview are swallowed, so the preview
                // starts regardless of the foreground binding.
                try {
                    if (rtcForegroundServiceManager != null) {
                        rtcForegroundServiceManager.bindService(getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRtcService.startPreview();
                try {
                    if (rtcForegroundServiceManager != null) {
                        rtcForegroundServiceManager.bindService(getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mRtcService.stopPreview();
                // A canvas with a null view and uid 0 detaches the local render target after
                // preview stops.
                mRtcService.setupLocalVideo(new KSRTCVideoCanvas(null, KSRTCRenderMode.RENDER_MODE_HIDDEN, 0));
            }
        }

        return result;
    }

    public int enableVirtualBackground(boolean enabled){
        if(null == mRtcService){
            return -10001;
        }
        return mRtcService.enableVirtualBackground(enabled, null);
    }

    /**
     * Returns null without a service. The returned surface has both z-order flags cleared and a
     * translucent format, so it renders beneath the window's other views rather than on top of
     * them.
     */
    public SurfaceView getVideoSurfaceView(int uid, KSRTCRenderMode renderMode) {
        if (null == mRtcService) {
            return null;
        }
        SurfaceView surfaceView = mRtcService.getVideoSurfaceView(uid, renderMode);
        if (surfaceView != null){
            surfaceView.setZOrderOnTop(false);
            surfaceView.setZOrderMediaOverlay(false);

            if (surfaceView.getHolder() != null){
                surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
        }
        return surfaceView;
    }

    public TextureView getVideoTextureView(int uid, KSRTCRenderMode renderMode){
        if(null == mRtcService){
            return null;
        }
        // uid 0 selects the local preview view; any other uid gets that remote user's view.
        if(uid == 0){
            return mRtcService.getLocalVideoTextureView(uid, renderMode);
        }else{
            return mRtcService.getVideoTextureView(uid, renderMode);
        }

    }

    /**
     * Returns -10002 without a service and 2 for an empty channel or zero user id. It returns 0 at
     * once for a repeat of the current join, -10003 if anything throws, and otherwise the engine's
     * join code. The order is: leave any previous session, set up encryption and role, set up the
     * log proxy and video, apply access point and proxy settings, then join.
     */
    public int initAndJoin(String rtcToken, String rtcChannel, int rtcUserId,
                            String encryptionMode, String encryptionKey,
                            LocalAccessPoint localAccessPoint, CloudProxy cloudProxy, Boolean forceProxy,
                            boolean isSwitchRole) {
        LogUtil.i(TAG, "initAndJoin | isSwitchRole = " + isSwitchRole);
        if (null == mRtcService) {
            return -10002;
        }
        // Only the channel and user id are checked here; an empty token still goes on to the join.
        if (TextUtils.isEmpty(rtcChannel) || rtcUserId == 0) {
            LogUtil.e(TAG, " initAndJoin ---> rtcToken，rtcChannel参数为空，无法加入");
            return 2;
        }
        try {
            // A repeat call with the same token, channel and uid is treated as already joined and
            // does nothing.
            if (TextUtils.equals(mRtcData.getAccessToken(), rtcToken)
                    && TextUtils.equals(mRtcData.getChannelName(), rtcChannel)
                    && mRtcData.getUserId() == rtcUserId) {
                return 0;
            } else {
                // A previous complete join is left first. For example, with channel a and uid 5
                // stored, a request for channel b calls leaveChannel, which clears mRtcData, and
                // then joins b.
                if (!TextUtils.isEmpty(mRtcData.getAccessToken())
                        && !TextUtils.isEmpty(mRtcData.getChannelName()) && mRtcData.getUserId() != 0) {
                    LogUtil.i(TAG, "之前已经有了声网频道数据，先离开，再加入leaveChannel");
                    leaveChannel();
                }

                // Encryption is enabled only for a non-empty key; a null mode defaults to
                // "aes-128-xts".
                if (!TextUtils.isEmpty(encryptionKey)) {
                    if(encryptionMode == null){
                        encryptionMode = "aes-128-xts";
                    }
                    KSRTCEncryptionConfig config =
                            new KSRTCEncryptionConfig(encryptionMode, encryptionKey);
                    mRtcService.enableEncryption(true, config);
                }

                // isSwitchRole true joins as audience, otherwise as broadcaster.
                if(isSwitchRole)
                    mRtcService.setClientRole(KSRTCClientRole.CLIENT_ROLE_AUDIENCE);
                else
                    mRtcService.setClientRole(KSRTCClientRole.CLIENT_ROLE_BROADCASTER);

                // A new log proxy is installed for every join; release later detaches it.
                mKSRtcLogProxy = new KSRtcLogProxy();
                mRtcService.setLogProxy(mKSRtcLogProxy);
                setupVideoConfig();
                // Remote audio is subscribed automatically on join, remote video is not.
                KSRTCChannelMediaOptions option = new KSRTCChannelMediaOptions();
                option.autoSubscribeAudio = true;
                option.autoSubscribeVideo = false;
                TimeTool.getInstance().mark("RtcProxy2 -> joinChannel()");
                KSRtcEngineEventReportHandler.joinRTCStart();
                // Access point or proxy, low-bitrate and audio pre-dump settings are applied right
                // before the join call so they take effect for this session.
                RtcConfigHelper.setLAPConfigOrProxy(localAccessPoint, cloudProxy, mRtcService, forceProxy);
                RtcConfigHelper.setLowBitRatioConfig(mRtcService, false);
                PcmRecordHelper.getInstance().setPreDumpSwitchOn(mRtcService);
                int code = mRtcService.joinChannel(new KSRTCJoinParams(rtcToken, rtcChannel, "", rtcUserId, option));
                JoinMeetingCostTimeHelper.getInstance().joinRTCFinished();
                LogUtil.i(TAG, "initAndJoin joinChannel code is " + code);
                // Only a successful join records the identity, starts the foreground service and
                // sets the joined flag; a failure is reported and ends join timing with the
                // engine's code.
                if (code == 0) {
                    mRtcData.setAccessToken(rtcToken)
                            .setChannelName(rtcChannel)
                            .setUserId(rtcUserId);

                    startForeground(mRtcService.mService);
                    isJoinedChannel = true;
                } else {
                    KSRtcEngineEventReportHandler.reportJoinChannel(rtcChannel, rtcUserId, 0, false, mSdkVersion);
                    JoinMeetingCostTimeHelper.getInstance().joinMeetingFinish(false, code);
                }
                return code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, " joinChannel --->  " + e.getMessage());
            KSRtcEngineEventReportHandler.reportJoinChannel(rtcChannel, rtcUserId, 0, false, mSdkVersion);
            JoinMeetingCostTimeHelper.getInstance().joinMeetingFinish(false, 0);
            return -10003;
        }
    }

    public boolean isJoinedChannel() {
        return isJoinedChannel;
    }

    public boolean isSpeakerphoneEnabled() {
        if (null == mRtcService) {
            return false;
        }
        return mRtcService.isSpeakerphoneEnabled();
    }

    /**
     * Joins an extra connection with its own callback adapter; this does not touch mRtcData or
     * isJoinedChannel.
     */
    public int joinChannelEx(String token, KSRTCConnection connection, KSRTCChannelMediaOptionsEx options, KSRTCCallBackAdapter ksrtcCallBackAdapter) {
        if (null == mRtcService) {
            return -10001;
        }
        int result = mRtcService.joinChannelEx(token, connection, options, ksrtcCallBackAdapter);
        LogUtil.i(TAG, "joinChannelEx | accessToken = " + token + " connection = " + connection + " options = " + options + " ksrtcCallBackAdapter = " + ksrtcCallBackAdapter + " result = " + result);
        return result;
    }

    /**
     * Mutes remote audio and video and disables local capture before leaving. It then stops the
     * foreground service and clears mRtcData so the next initAndJoin is not mistaken for a repeat.
     * Returns 0, -10002 without a service, or -1 on an exception.
     */
    public int leaveChannel() {
        LogUtil.i(TAG, "leaveChannel");
        try {
            if (null == mRtcService) {
                return -10002;
            }
            mRtcService.muteAllRemoteAudioStreams(true);
            mRtcService.enableLocalAudio(false);
            mRtcService.muteAllRemoteVideoStreams(true);
            mRtcService.enableLocalVideo(false);
            mRtcService.leaveChannel();

            stopForeground(mRtcService.mService);

            // 清除token数据
            mRtcData.clear();

            isJoinedChannel = false;

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "RtcEngine.leaveChannel() error ----->" + e.getMessage());
            return -1;
        }

    }

    /**
     * Leaves only the given extra connection; the main channel state is unchanged.
     */
    public int leaveChannelEx(KSRTCConnection ksrtcConnection) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.leaveChannelEx(ksrtcConnection);
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        if (null == mRtcService) {
            return -10002;
        }
        return mRtcService.muteAllRemoteAudioStreams(muted);
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.muteAllRemoteVideoStreams(muted);
    }

    /**
     * A successful unmute also binds the foreground service manager; muting leaves it bound.
     */
    public int muteLocalAudioStream(boolean muted) {
        if (mRtcService == null) {
            return  -10002;
        }
        int result = mRtcService.muteLocalAudioStream(muted);
        if (result == 0) {
            if (!muted) {
                try {
                    if (rtcForegroundServiceManager != null) {
                        rtcForegroundServiceManager.bindService(getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public int muteLocalVideoStream(boolean muted) {
        if (  null == mRtcService) {
            return -10001;
        }

        return mRtcService.muteLocalVideoStream(muted);
    }

    /**
     * Returns -10002 without a service; otherwise forwards the per-user mute to the engine.
     */
    public int muteRemoteAudioStream(int uid, boolean mute) {
        if (mRtcService == null) {
            return  -10002;
        }

        return mRtcService.muteRemoteAudioStreams(uid, mute);
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        if (null == mRtcService) {
            return -10001;
        }
        LogUtil.i(TAG, "muteRemoteVideoStream ---> uid:" + uid + "     muted:" + muted);
        return mRtcService.muteRemoteVideoStream(uid, muted);
    }

    /**
     * Returns false without a service; otherwise reports whether the engine accepted the external
     * frame.
     */
    public boolean pushScreenVideoFrame(KSRTCVideoFrame frame){
        if(null == mRtcService){
            return false;
        }

        return mRtcService.pushExternalVideoFrame(frame);
    }

    /**
     * Leaves the channel synchronously if joined, then posts engine destruction to the RTC handler
     * thread. It returns 0 as soon as the task is posted, before destruction has run.
     */
    public int release() {
        LogUtil.e(TAG, "release");
        if (null == mRtcService) {
            return -10002;
        }
        try {
            if (isJoinedChannel) {
                mRtcService.leaveChannel();
            }
            ThreadManager.getInstance().getRtcHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "release --> destroy start");
                    // The field is read again when the task runs; if the service is gone by then,
                    // nothing is released. The lock is held on the wrapper object for the release.
                    RtcManagerWrap wrap = mRtcService;
                    if (wrap != null) {
                        synchronized (wrap) {
                            try {
                                mRtcService.setLogProxy(null);
                                mRtcService.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The log proxy and stored join identity are cleared even when
                                // release throws.
                                mKSRtcLogProxy = null;
                                mRtcData.clear();
                            }
                        }
                    }
                    LogUtil.e(TAG, "release --> destroy end");
                }
            });
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "RtcEngine.destroy() error ----->" + e.getMessage());
            return -1;
        }

    }

    /**
     * The stored token is updated only when the engine accepts it, so initAndJoin's repeat check
     * compares against the current token.
     */
    public int renewToken(String rtcToken) {
        if (mRtcService == null) {
            return  -10002;
        }

        int result = mRtcService.renewToken(rtcToken);
        if (result == 0) {
            mRtcData.setAccessToken(rtcToken);
        }
        return result;
    }

    public int setBeautyEffectOptions(boolean enabled, KSRTCBeautyOptions options) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setBeautyEffectOptions(enabled, options);
    }

    /**
     * Forwards directly; a connected service is required.
     */
    public void setClientRole(KSRTCClientRole ksrtcClientRole) {
        LogUtil.d(TAG, "setClientRole | ksrtcClientRole = " + ksrtcClientRole);
        mRtcService.setClientRole(ksrtcClientRole);
    }

    public int setDualStreamMode(KSRTCSimulcastStreamMode streamProfile, KSRTCSimulcastStreamConfig config) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setDualStreamMode(streamProfile, config);
    }

    public int setDualStreamModeEx(KSRTCSimulcastStreamMode streamProfile, KSRTCSimulcastStreamConfig config, KSRTCConnection ksrtcConnection) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setDualStreamModeEx(streamProfile, config, ksrtcConnection);
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setEnableSpeakerphone(enabled);
    }

    public int setRemoteRenderMode(int uid, KSRTCRenderMode renderMode) {
        if (null == mRtcService) {
            return -10001;
        }
        // Remote rendering always uses automatic mirroring here.
        return mRtcService.setRemoteRenderMode(uid, renderMode, KSRTCMirrorMode.VIDEO_MIRROR_AUTO);
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setRemoteSubscribeFallbackOption(option);
    }

    public int setRemoteVideoStreamType(int uid, KSRTCPullStreamParam param) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setRemoteVideoStreamType(uid, param);
    }

    public int setupLocalVideo(KSRTCVideoCanvas local) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setupLocalVideo(local);
    }

    public int setupRemoteVideo(KSRTCVideoCanvas remote) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.setupRemoteVideo(remote);
    }

    public int startScreenCapture(@NonNull KSRTCScreenCaptureParameters parameters) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.startScreenCapture(parameters);
    }

    public int stopScreenCapture() {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.stopScreenCapture();
    }

    public int switchCamera() {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.switchCamera();
    }

    /**
     * The host reference and event handler are cleared first, even when no service is connected.
     * With a service, this unbinds the main connection, then the foreground manager, and cancels
     * the meeting notification; exceptions are only printed.
     */
    public void unBind(Context context) {
        mIBusinessRef = null;
        clearRtcCallback();
        if (mRtcService == null) {
            return;
        }
        try {
            context.unbindService(mConnection);
            if (rtcForegroundServiceManager != null) {
                rtcForegroundServiceManager.unbindService(context);
                rtcForegroundServiceManager = null;
                final WebMeetingWrap webMeetingWrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
                if (webMeetingWrap != null) {
                    webMeetingWrap.cancelNotification();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int updateChannelMediaOptionsEx(@Nullable KSRTCChannelMediaOptionsEx option, KSRTCConnection connection) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.updateChannelMediaOptionsEx(option, connection);
    }

    public int updateScreenCaptureParameters(@NonNull KSRTCScreenCaptureParameters parameters) {
        if (null == mRtcService) {
            return -10001;
        }
        return mRtcService.updateScreenCaptureParameters(parameters);
    }

    /**
     * Builds the connection from the channel id and uid, joins it, and reports a failed join with
     * the recorded SDK version when the code is non-zero.
     */
    public int joinChannelEx(@Nullable String token, @Nullable String channelId, int uid,
                             @Nullable KSRTCChannelMediaOptionsEx options,
                             KSRTCCallBackAdapter ksrtcCallBackAdapter) {
        if (null == mRtcService) {
            return -10001;
        }
        KSRTCConnection ksrtcConnection = new KSRTCConnection();
        ksrtcConnection.channelId = channelId;
        ksrtcConnection.localUid = uid;
        int result = mRtcService.joinChannelEx(token, ksrtcConnection, options, ksrtcCallBackAdapter);
        if (result != 0) {
            KSRtcEngineEventReportHandler.reportJoinChannel(channelId, uid, 0, false, mSdkVersion);
        }
        return result;
    }

    /**
     * Implemented by the host. getRtcNativeLibraryDir may return empty to keep the app's own
     * library directory. startForeground(Service) returns whether the service entered the
     * foreground, and the two-argument form serves requests from the foreground service manager.
     */
    public interface IBusinessInterface {
        String getRtcNativeLibraryDir();

        void onServiceConnected();

        void onServiceDisconnected();

        boolean startForeground(Service service);

        boolean startForeground(Service service, Integer type);
    }
}
