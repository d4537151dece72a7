/*
 * Captures the device screen into GL textures and publishes them as the local video of an RTC
 * channel, reporting progress to bound clients over an AIDL interface. onCreate builds the GL
 * render and screen capture and wires their frame sink and listener. onBind reads intent extras,
 * sets up the engine, the encoder and optional encryption, and stores the join parameters. Nothing
 * is joined until a client calls startShare and the capture reports onStarted. Frames reach the
 * engine only after the join succeeds. Capture and connection events become onStatus or onError
 * calls on every registered INotification, and onDestroy tears everything down.
 */
package cn.norvavio.yun.meetingsdk.agora.screenshare.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.norvavio.yun.ksrtckit.rtc.RTCManager;
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCJoinParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.agora.RtcConfigHelper;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.GLRender;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.ImgTexFrame;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.SinkConnector;
import cn.norvavio.yun.meetingsdk.aidl.INotification;
import cn.norvavio.yun.meetingsdk.aidl.IScreenSharing;
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcLogConfig;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.rtc.KSRtcEngineEventReportHandler;

/**
 * Bound service whose whole state lives for one create/bind/destroy cycle; the RTC manager,
 * capture and render are built once and released in onDestroy.
 */
public class ScreenSharingService extends Service {

    private static final String TAG = ScreenSharingService.class.getSimpleName();

    /**
     * Created eagerly so setUpEngine can init it during onBind; deInitModules sets it to null,
     * which is why the frame callback and refreshToken check for null.
     */
    private RTCManager mRtcManager = new RTCManager();
    private GLRender mScreenGLRender;
    private ScreenCapture mScreenCapture;

    private Context mContext;
    /**
     * Nothing in this class assigns it, so it stays false and initModules always sizes the
     * offscreen surface in portrait orientation.
     */
    private boolean mIsLandSpace = false;
    private KSRTCInitParams.SDKType mSdkType = KSRTCInitParams.SDKType.AGORA;
    /**
     * Filled from the engine after init and passed into the join-failure report.
     */
    private String mSdkVersion = "";

    //接入相关配置参数
    private LocalAccessPoint localAccessPoint;
    /**
     * Set from onBind extras before setUpEngine runs, and read later in joinChannel to configure
     * access point or proxy.
     */
    private CloudProxy cloudProxy;

    /**
     * Must be set before setUpEngine, which copies its path, size or level into the init params.
     */
    private RtcLogConfig logConfig;
    // 私有化时是否限制SDK访问到私有部署的LAP
    private Boolean domainLimit = false;
    /**
     * Built in setUpVideoConfig and kept so the frame callback can change its orientationMode in
     * place and push it back to the engine.
     */
    private KSRTCVideoEncoderConfig ksrtcVideoEncoderConfig;

    //是否第一次加入频道
    private boolean isFirstTimeJoinChannel = true;
    //加入频道成功标记
    private boolean joinedChannelSuccess = false;
    //加入频道必要参数
    private String channel = null;
    /**
     * Join parameters are stored at bind time and used only when capture first starts; joinChannel
     * gives up if token or channel is still null.
     */
    private String token = null;
    private int uid = 0;
    /**
     * Only created when the engine supports texture encoding; while it is null every captured
     * frame is dropped.
     */
    private ScreenCaptureSource mSCS;

    /**
     * Resets join state so a later join would be treated as the first again, then leaves the
     * channel before releasing the engine.
     */
    private void deInitModules() {
        isFirstTimeJoinChannel = true;
        channel = null;
        token = null;
        uid = 0;
        mRtcManager.leaveChannel();
        mRtcManager.release();
        mRtcManager = null;

        if (mScreenCapture != null) {
            mScreenCapture.release();
            mScreenCapture = null;
        }

        // The capture was constructed with this render, so the capture is released first and the
        // GL thread is quit afterwards.
        if (mScreenGLRender != null) {
            mScreenGLRender.quit();
            mScreenGLRender = null;
        }
    }

    /**
     * Runs from onCreate, before any bind, so the capture pipeline exists by the time a client
     * calls startShare. It ends by sizing the offscreen surface from the display.
     */
    private void initModules() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        if (mScreenGLRender == null) {
            mScreenGLRender = new GLRender();
        }
        if (mScreenCapture == null) {
            // The capture gets the display density from the metrics read above.
            mScreenCapture = new ScreenCapture(mContext, mScreenGLRender, dm.densityDpi);
        }
        // The sink receives every captured texture frame and is the only path from the capture to
        // the engine.
        mScreenCapture.mImgTexSrcConnector.connect(new SinkConnector<ImgTexFrame>() {

            @Override
            public void onFormatChanged(Object obj) {
                Log.d(TAG, "onFormatChanged " + obj.toString());
            }

            @Override
            public void onFrameAvailable(ImgTexFrame frame) {
                // After onDestroy has released the engine, late frames are ignored.
                if (mRtcManager == null) {
                    return;
                }
                // The encoder orientation follows the device on each frame, but it is reconfigured
                // only on change. With orientation_mode 0 the config starts ADAPTIVE, so the first
                // portrait frame switches it to FIXED_PORTRAIT. Rotating to landscape reconfigures
                // it once more, and later landscape frames skip the call.
                if (ksrtcVideoEncoderConfig != null) {
                    KSRTCVideoEncoderConfig.OrientationMode orientationMode;
                    if (SystemUiUtil.isLand(ScreenSharingService.this)) {
                        orientationMode = KSRTCVideoEncoderConfig.OrientationMode.ORIENTATION_MODE_FIXED_LANDSCAPE;
                    } else {
                        orientationMode = KSRTCVideoEncoderConfig.OrientationMode.ORIENTATION_MODE_FIXED_PORTRAIT;
                    }
                    if (orientationMode != ksrtcVideoEncoderConfig.orientationMode) {
                        ksrtcVideoEncoderConfig.orientationMode = orientationMode;
                        mRtcManager.setVideoEncoderConfiguration(ksrtcVideoEncoderConfig);
                    }
                }

                // Three gates: a texture source exists, its consumer is attached, and the channel
                // join has succeeded. Frames captured before onJoinChannelSuccess are dropped, not
                // queued.
                if (mSCS != null && mSCS.getConsumer() != null && joinedChannelSuccess) {
                    mSCS.getConsumer().consumeTextureFrame(frame.mTextureId, 11, frame.mFormat.mWidth, frame.mFormat.mHeight,
                            0, frame.pts, frame.mTexMatrix);
                }
            }
        });
        // Maps capture lifecycle events to status codes for clients: started 2, stopped 4, and
        // error types -1 and -2 to 1 and 3.
        mScreenCapture.setOnScreenCaptureListener(new ScreenCapture.OnScreenCaptureListener() {
            @Override
            public void onError(int type) {
                Log.d(TAG, "onError " + type);
                // Error types other than -1 and -2 are only logged, and no client hears of them.
                switch (type) {
                    case -1:
                        // Each beginBroadcast is paired with finishBroadcast. A RemoteException
                        // from one dead client is swallowed so the rest still get the status.
                        int size1 = mCallbacks.beginBroadcast();
                        for (int i = 0; i < size1; i++) {
                            try {
                                mCallbacks.getBroadcastItem(i).onStatus(1);
                            } catch (RemoteException e) {

                            }
                        }
                        mCallbacks.finishBroadcast();
                        break;
                    case -2:
                        int size2 = mCallbacks.beginBroadcast();
                        for (int i = 0; i < size2; i++) {
                            try {
                                mCallbacks.getBroadcastItem(i).onStatus(3);
                            } catch (RemoteException e) {

                            }
                        }
                        mCallbacks.finishBroadcast();
                        break;
                }
            }

            @Override
            public void onStarted() {
                Log.d(TAG, "Screen Record Started");
                int size = mCallbacks.beginBroadcast();
                for (int i = 0; i < size; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onStatus(2);
                    } catch (RemoteException e) {

                    }
                }
                mCallbacks.finishBroadcast();

                // The flag is cleared before joinChannel runs, so the join is tried at most once
                // per service lifetime. A stop and restart of capture does not rejoin, and a join
                // that returned early for a null token is not retried.
                if (isFirstTimeJoinChannel) {
                    LogUtil.i(TAG, "screenShareCapture is onStart then to joinChannel");
                    isFirstTimeJoinChannel = false;
                    joinChannel();
                }
            }

            @Override
            public void onStoped() {
                int size = mCallbacks.beginBroadcast();
                for (int i = 0; i < size; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onStatus(4);
                    } catch (RemoteException e) {

                    }
                }
                mCallbacks.finishBroadcast();
            }

            // On API 34 and above onBind does not start the foreground notification, so this
            // request from the capture is where it gets shown there.
            @Override
            public void startForegroundService() {
                ScreenSharingService.this.startForegroundService();
            }
        });
        // Width and height are swapped to match the expected orientation. Since mIsLandSpace is
        // false, a display reporting 2400 by 1080 becomes 1080 by 2400.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if ((mIsLandSpace && width < height) || (!mIsLandSpace && width > height)) {
            width = wm.getDefaultDisplay().getHeight();
            height = wm.getDefaultDisplay().getWidth();
        }
        // The offscreen GL surface is only initialised for positive sizes.
        setOffscreenPreview(width, height);
    }

    /**
     * 加入ks频道
     */
    private void joinChannel() {
        // Triggered from the capture's first onStarted. Access point or proxy and low-stream
        // settings are applied to the engine just before joining.
        Log.d(TAG,"joinChannel");
        if(token == null || channel == null){
            LogUtil.e(TAG, "token or channel is null");
            return;
        }
        // The account string is derived from the process id, e.g. pid 12345 gives "ss_12345",
        // together with the uid from the bind intent.
        KSRTCJoinParams channelInfo = new KSRTCJoinParams(token,channel,"ss_" + Process.myPid(),uid);
        RtcConfigHelper.setLAPConfigOrProxy(localAccessPoint, cloudProxy, mRtcManager, domainLimit);
        // 修改小流参数
        RtcConfigHelper.setLowBitRatioConfig(mRtcManager  , true);
        int ret = mRtcManager.joinChannel(channelInfo);
        Log.d(TAG,"joinChannel ret="+ret);
        // A nonzero return means the engine rejected the join call itself, and that is reported
        // with a false success flag and the SDK version.
        if (ret != 0) {
            KSRtcEngineEventReportHandler.reportJoinChannel(channel,uid,0,false,mSdkVersion);
        }
    }

    /**
     * 刷新token
     */
    private void refreshToken(String token) {
        // The engine is null only after deInitModules; renewing then is just logged.
        if (mRtcManager != null) {
            mRtcManager.renewToken(token);
        } else {
            Log.e(TAG, "rtc engine is null");
        }
    }

    /* rtc 连接失败提示定时器消息类型*/
    private final static int MSG_RTC_TIPS = 0x3E9;
    /**
     * Runs on the main looper; when the delayed message fires, every registered client gets
     * onStatus(5).
     */
    private Handler rtcTipsHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_RTC_TIPS) {
            if (this.mCallbacks == null) {
                return true;
            }
            final int N = this.mCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    this.mCallbacks.getBroadcastItem(i).onStatus(5);
                } catch (RemoteException ignored) {
                }
            }
            this.mCallbacks.finishBroadcast();
        }
        return true;
    });

    /**
     * Debounced: each call drops any pending tip and restarts a 10 second timer. A loss at 0 s and
     * another at 4 s deliver status 5 at 14 s, unless a join, rejoin or connection state 3 cancels
     * it first.
     */
    private void showRtcConnectFailTipsWrap() {
        LogUtil.d(TAG, "showRtcConnectFailTipsWrap");
        if (rtcTipsHandler == null) {
            return;
        }
        rtcTipsHandler.removeMessages(MSG_RTC_TIPS);
        rtcTipsHandler.sendEmptyMessageDelayed(MSG_RTC_TIPS, 10000L);
    }

    /**
     * Cancels a pending tip without sending anything; safe to call when none is queued.
     */
    private void removeRtcConnectFailTips() {
        LogUtil.d(TAG, "removeRtcConnectFailTips");
        if (rtcTipsHandler == null) {
            return;
        }
        rtcTipsHandler.removeMessages(MSG_RTC_TIPS);
    }



    /**
     * Initialises the engine with a callback adapter wrapped in a report handler. If anything in
     * the try block throws, the method returns before profile, role and video source are set, so
     * mSCS stays null.
     */
    private void setUpEngine (Intent intent) {
        String appID = intent.getStringExtra("app_id");
        try {
            // 初始化RTC
            KSRTCCallBackAdapter mRtcEventHandler = new KSRTCCallBackAdapter() {
                @Override
                public void onError(int code) {
                    Log.d(TAG, "onError " + code);
                }

                @Override
                public void onWarning(int warn) {
                    Log.d(TAG, "onWarning " + warn);
                }

                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    // This flag is what opens the frame gate in onFrameAvailable.
                    joinedChannelSuccess = true;
                    Log.d(TAG, "onJoinChannelSuccess channel：" +channel+" uid："+uid + " elapsed"+elapsed);
                    removeRtcConnectFailTips();
                }

                @Override
                public void onLeaveChannel(KSRTCStats stats) {
                    // Closes the frame gate again, so frames stop reaching the engine once the
                    // channel is left.
                    joinedChannelSuccess = false;
                    LogUtil.i(TAG, "onLeaveChannel");
                }

                @Override
                public void onRemoteVideoStateChanged(int uid, String channel, int state, int elapsed, int samesvrId) {
                    Log.i(TAG, "onRemoteVideoStateChanged:uid=" + uid + ",state(stop:0,starting:1,decoding:2,frozen:3)=" + state);
                }

                @Override
                public void onVideoSizeChanged(KSRTCVideoSourceType sourceType, int uid, String url, int width, int height, int rotation) {
                    Log.i(TAG, "onVideoSizeChanged uid =" + uid + " width = " + width + " height = " + height + " rotation = " + rotation);
                }

                @Override
                public void onFirstLocalVideoFrame(KSRTCVideoSourceType sourceType, int width, int height, int elapsed) {
                    Log.i(TAG, "onFirstLocalVideoFrame :uid="+uid+" width = " + width + " height = " + height);
                }

                @Override
                public void onFirstLocalVideoFramePublished(KSRTCVideoSourceType sourceType, int elapsed) {
                    Log.i(TAG, "onFirstLocalVideoFramePublished: elapsed=" + elapsed);
                }

                @Override
                public void onConnectionLost() {
                    Log.d(TAG, "onConnectionLost | joinedChannelSuccess = " + joinedChannelSuccess);
                    // The connection-failure tip is only scheduled while no join has succeeded.
                    if (!joinedChannelSuccess) {
                        showRtcConnectFailTipsWrap();
                    }
                }

                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    // State 3 cancels a pending tip. State 5 relays the reason to each client
                    // through onError, and other states are ignored.
                    if (state == 3) {
                        removeRtcConnectFailTips();
                    }
                    if (state == 5) {
                        int size = mCallbacks.beginBroadcast();
                        for (int i = 0; i < size; i++) {
                            try {
                                mCallbacks.getBroadcastItem(i).onError(reason);
                            } catch (RemoteException e) {

                            }
                        }
                        mCallbacks.finishBroadcast();
                    }
                }

                @Override
                public void onTokenPrivilegeWillExpire(String token) {
                    // Clients are expected to answer by calling renewToken on the binder, which
                    // reaches refreshToken.
                    int braodcastCount = mCallbacks.beginBroadcast();
                    for (int i = 0; i < braodcastCount; i++) {
                        try {
                            mCallbacks.getBroadcastItem(i).onTokenWillExpire();
                        } catch (RemoteException e) {

                        }
                    }
                    mCallbacks.finishBroadcast();
                }

                @Override
                public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
                    joinedChannelSuccess = true;
                    AgoraLogger.logWithValue("onRejoinChannelSuccess | channel is", channel, TAG);
                    removeRtcConnectFailTips();
                }

                @Override
                public void onUserJoined(int uid, int elapsed) {
                    super.onUserJoined(uid, elapsed);
                    Log.i(TAG, "onUserJoined:uid=" + uid);
                }

                @Override
                public void onRequestToken() {
                    // A token request is passed to clients as onError with code 110 rather than as
                    // onTokenWillExpire.
                    int braodcastCount = mCallbacks.beginBroadcast();
                    for (int i = 0; i < braodcastCount; i++) {
                        try {
                            mCallbacks.getBroadcastItem(i).onError(110);
                        } catch (RemoteException ex) {

                        }
                    }
                    mCallbacks.finishBroadcast();
                }

                @Override
                public void onAudioRouteChanged(int routing) {
                    Log.d(TAG, "onAudioRouteChanged() called with: routing = [" + routing + "]");
                    super.onAudioRouteChanged(routing);
                }

                @Override
                public void onLocalVideoStateChanged(KSRTCVideoSourceType source, int localVideoState, int error) {
                    super.onLocalVideoStateChanged(source, localVideoState, error);
                    ScreenShareLogger.logValues(localVideoState, error, "onLocalVideoStateChanged | localVideoState = ", ", error = ", TAG);
                }
            };
            KSRTCInitParams ksrtcInitParams = new KSRTCInitParams();
            KSRTCInitParams.SDKType sdkType = KSRTCInitParams.SDKType.AGORA;
            ksrtcInitParams.sdkType = sdkType;
            ksrtcInitParams.appId = appID;
            // File logging wins when a path and a positive size are both given. A path with size 0
            // falls back to setting only the log level.
            if(logConfig != null){
                Log.d(TAG, "logConfig = "+logConfig);
                if(logConfig.logFilePath != null && logConfig.logFileSize > 0){
                    ksrtcInitParams.logFilePath = logConfig.logFilePath;
                    ksrtcInitParams.logFileSize = logConfig.logFileSize;
                }else{
                    ksrtcInitParams.logLevel = logConfig.logLevel;
                }
            }
            // SDK type and version are handed to the report handler after init, because the
            // version is read from the initialised engine.
            KSRtcEngineEventReportHandler reportHandler = new KSRtcEngineEventReportHandler(mRtcEventHandler);
            mRtcManager.init(getApplicationContext(), ksrtcInitParams,reportHandler);
            boolean isEnableSpeakerphone = intent.getBooleanExtra("enable_speaker_phone", false);
            LogUtil.d(TAG, "isEnableSpeakerphone = " + isEnableSpeakerphone);
            mRtcManager.setEnableSpeakerphone(isEnableSpeakerphone);
            //不会主动发布小流。
            mRtcManager.setRemoteSubscribeFallbackOption(0);
            mRtcManager.enableDualStreamMode(false);
            mSdkType = sdkType;
            mSdkVersion = mRtcManager.getSDKVersion();
            reportHandler.setSdkType(mSdkType);
            reportHandler.setSdkVersion(mSdkVersion);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return;
        }
        // 设置直播模式
        mRtcManager.setChannelProfile(KSRTCChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcManager.enableVideo();
        // Without texture encode support no source is installed, so the service can still join but
        // never forwards frames.
        if(mRtcManager.isTextureEncodeSupported()){
            mSCS = new ScreenCaptureSource();
            mRtcManager.setVideoSource(mSCS);
            // Send-only setup: broadcaster role, all remote audio and video muted, and local audio
            // disabled.
            mRtcManager.setClientRole(KSRTCClientRole.CLIENT_ROLE_BROADCASTER);
            mRtcManager.muteAllRemoteAudioStreams(true);
            mRtcManager.muteAllRemoteVideoStreams(true);
            mRtcManager.disableAudio();
        }else{
            LogUtil.d(TAG, "setUpEngine | cur no supported texture");
        }
    }

    /**
     * Missing extras default to width 0, height 0, frame rate 15 and bit rate 0. Orientation 1
     * maps to fixed landscape, 2 to fixed portrait, and any other value to adaptive.
     */
    private void setUpVideoConfig(Intent intent) {
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        int frameRate = intent.getIntExtra("frame_rate", 15);
        int bitRate = intent.getIntExtra("bit_rate", 0);
        int mode = intent.getIntExtra("orientation_mode", 0);
        KSRTCVideoEncoderConfig.OrientationMode orientationMode;
        switch (mode) {
            case 1:
                orientationMode = KSRTCVideoEncoderConfig.OrientationMode.ORIENTATION_MODE_FIXED_LANDSCAPE;
                break;
            case 2:
                orientationMode = KSRTCVideoEncoderConfig.OrientationMode.ORIENTATION_MODE_FIXED_PORTRAIT;
                break;
            default:
                orientationMode = KSRTCVideoEncoderConfig.OrientationMode.ORIENTATION_MODE_ADAPTIVE;
                break;
        }

        //支持720p之上的分辨率
        mRtcManager.setParameters("{\"che.video.mobile_1080p\":true}");

        // The same object is applied now and kept for the per-frame orientation updates.
        ksrtcVideoEncoderConfig = new KSRTCVideoEncoderConfig(width, height, frameRate, bitRate, orientationMode);
        mRtcManager.setVideoEncoderConfiguration(ksrtcVideoEncoderConfig);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        localAccessPoint = (LocalAccessPoint) intent.getSerializableExtra("local_access_point");
        cloudProxy = (CloudProxy) intent.getSerializableExtra("cloud_proxy");
        logConfig = (RtcLogConfig) intent.getSerializableExtra("log_config");
        domainLimit = intent.getBooleanExtra("domain_limit", false);
        notificationConfig = (KMeetingInitConfig.KMeetingNotificationConfig) intent.getSerializableExtra("notify_config");
        setUpEngine(intent);
        setUpVideoConfig(intent);
        String mode = intent.getStringExtra("encryption_mode");
        String secret = intent.getStringExtra("encryption_secret");
        // Encryption is applied only when a secret is given. An empty or missing mode then
        // defaults to "aes-128-xts".
        if (!TextUtils.isEmpty(secret)) {
            if (TextUtils.isEmpty(mode)) {
                mode = "aes-128-xts";
            }
            mRtcManager.setEncryptionMode(mode);
            mRtcManager.setEncryptionSecret(secret);
        }
        channel = intent.getStringExtra("channel");
        uid = intent.getIntExtra("uid", 0);
        token = intent.getStringExtra("access_token");
        // Below API 34 the foreground notification is shown at bind time. From 34 on it is left to
        // the capture's startForegroundService callback.
        if (Build.VERSION.SDK_INT < 34) {
            startForegroundService();
        } else {
            LogUtil.d(TAG, "onBind | Android O below no need startForegroundService");
        }
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        mContext = getApplicationContext();
        initModules();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        removeRtcConnectFailTips();
        deInitModules();
        if (notificationManager != null) {
            notificationManager.cancelNotification();
            notificationManager = null;
        }


    }

    /**
     * Client-facing interface; each method only delegates, and results come back asynchronously
     * through the registered callbacks.
     */
    private final IScreenSharing.Stub mBinder = new IScreenSharing.Stub() {
        @Override
        public void startShare() {
            Log.d(TAG, "startShare");
            startCapture();
        }

        @Override
        public void stopShare() {
            Log.d(TAG, "stopShare");
            stopCapture();
            removeRtcConnectFailTips();
        }

        @Override
        public void registerCallback(INotification notification) {
            Log.d(TAG, "registerCallback");
            // Null callbacks are ignored. RemoteCallbackList keys entries by binder, so
            // registering the same client twice keeps a single entry.
            if (notification != null) {
                mCallbacks.register(notification);
            }
        }

        @Override
        public void unregisterCallback(INotification notification) {
            Log.d(TAG, "unregisterCallback");
            if (notification != null) {
                mCallbacks.unregister(notification);
            }
        }

        @Override
        public void renewToken(String token) {
            refreshToken(token);
        }
    };

    /**
     * Returns at once; success or failure arrives later through the capture listener as onStarted
     * or onError.
     */
    private void startCapture() {
        Log.d(TAG, "startCapture");
        mScreenCapture.start();
    }

    /**
     * Initialises the GL render's offscreen surface only when both dimensions are positive; zero
     * or negative sizes leave it untouched.
     */
    public void setOffscreenPreview(int width, int height) {
        if (width > 0 && height > 0) {
            mScreenGLRender.init(width, height);
        }
    }

    /**
     * Holds the clients' INotification binders. Entries whose process has died are dropped by the
     * list, so broadcasts skip them.
     */
    private RemoteCallbackList<INotification> mCallbacks = new RemoteCallbackList<>();

    private MeetingNotifyManager notificationManager;

    private KMeetingInitConfig.KMeetingNotificationConfig notificationConfig;

    /**
     * Synchronized because it is reached from onBind and from the capture listener. The manager is
     * created once and reused, and each call re-shows the notification.
     */
    private synchronized void startForegroundService() {
        LogUtil.d(TAG, "startForegroundService");
        if (notificationManager == null) {
            notificationManager = new MeetingNotifyManager(getApplicationContext(), notificationConfig);
        }
        notificationManager.createAndShowNotification(this);
    }

    /**
     * Stops capture only; the channel stays joined, and clients get status 4 through onStoped.
     */
    private void stopCapture() {
        mScreenCapture.stop();
    }
}
