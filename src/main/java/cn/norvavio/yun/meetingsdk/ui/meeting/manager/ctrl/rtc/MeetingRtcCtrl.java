/*
 * Connects the meeting engine to the RTC layer in both directions: it forwards meeting audio,
 * video, channel and screen-capture requests to an RTC proxy, and it relays the RTC kit's events
 * back to the app-side adapter. The constructor clears the cached meeting data and creates the
 * KSRtcManager and the AudioVideoHandler. joinMeeting gives the manager the business interface and
 * the event adapter, then binds the service. When onServiceConnected runs, the proxy singleton is
 * stored in mRtcProxy, and the pass-through methods need it: without it they return -1 or do
 * nothing. Events reach mKSRtcCallBack and are forwarded to the adapter taken in setCallBack.
 * leaveChannel and destroyMeeting detach the handlers, leave the channel and unbind.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc;

import android.app.Service;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy2;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntPairLogHelper;
import cn.norvavio.yun.meetingsdk.rtc.KSRtcManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.MeetingBaseCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Keep stops code shrinking from removing or renaming this controller.
 */
@Keep
public class MeetingRtcCtrl extends MeetingBaseCtrl<IMeetingRtcCtrlCallBack> implements IMeetingRtcCtrl {
    private static final String TAG = "MeetingEngine-RtcCtrl";
    /**
     * Set by setCallBack and cleared in destroyMeeting; it is used only to fetch the event adapter
     * that the app supplies.
     */
    private IMeetingRtcCtrlCallBack mMeetingRtcCallback;
    /**
     * Null until onServiceConnected stores the proxy singleton, and null again after
     * onServiceDisconnected; each pass-through method checks it before calling.
     */
    private RtcProxy2 mRtcProxy;

    /**
     * Weak, so that holding the reference does not keep the service alive; written by
     * startForeground(Service), cleared by leaveChannel and read by getForegroundService.
     */
    private WeakReference<Service> rtcServiceRef;

    /**
     * Created once in the constructor and set to null only by destroyMeeting; after that,
     * joinMeeting, joinChannel and destroyEngineForReLoadMeeting do nothing.
     */
    private KSRtcManager mKsRtcManager;

    //专门处理音视频
    private AudioVideoHandler audioVideoHandler;

    public MeetingRtcCtrl(IMeetingEngine engine) {
        super(engine);
        // Clears the mute map and the subscribe tasks held in the shared meeting data, so entries
        // left from an earlier meeting do not carry into this one.
        getMeetingData().mMuteHashMap.clear();
        getMeetingData().mSubscribeUserTasks.clear();

        mKsRtcManager = new KSRtcManager();

        // The handler is built only when an engine exists; without it, openCamera, closeCamera,
        // openMic, closeMic and the role-change hooks do nothing.
        if (mEngine != null) {
            audioVideoHandler = new AudioVideoHandler(mEngine, this);
        } else {
            LogUtil.d(TAG, "AudioVideoHandler init fail mEngine is null");
        }
    }

    @Override
    public void onCreateViewed() {

    }

    @Override
    public void handleEvent(String key, Map<String, Object> param) {

    }

    @Override
    public void setRTCCallBack(IMeetingRtcCtrl factoryCallBack) {

    }

    @Override
    public void setWSSCallBack(IMeetingWSSCtrl factoryCallBack) {

    }

    @Override
    public void notifyEvent(int type, Object param) {

    }

    @Override
    public void enterMeeting(String token, String channelName, String requestId) {

    }

    @Override
    public void finishMeeting() {

    }

    /**
     * Given to the manager in joinMeeting and removed in leaveChannel; through it the service side
     * asks for the native library directory and reports connection and foreground events.
     */
    private final RtcProxy2.IBusinessInterface mProxyCallback = new RtcProxy2.IBusinessInterface() {
        @Override
        public String getRtcNativeLibraryDir() {
            if (getEngine() != null)
                return getEngine().getRtcNativeLibraryDir();
            // Falls back to an empty directory string when no engine is attached.
            return "";
        }

        @Override
        public void onServiceConnected() {
            // The proxy is not passed in by the callback but is taken from the RtcProxy singleton;
            // only from this point on do the pass-through methods reach the RTC layer.
            RtcProxy2 rtcProxy = RtcProxy.getInstance();
            MeetingRtcCtrl.this.mRtcProxy = rtcProxy;
        }

        @Override
        public void onServiceDisconnected() {
            // After a disconnect, every method that checks mRtcProxy returns -1 or does nothing
            // until the service connects again.
            MeetingRtcCtrl.this.mRtcProxy = null;
        }

        @Override
        public boolean startForeground(Service service) {
            // 这里记录服务，供后面参考
            Reference<Service> rtcServiceReference = MeetingRtcCtrl.this.rtcServiceRef;
            // Makes a new reference only when none exists, when leaveChannel has cleared it (get()
            // then returns null), or when a different service instance arrives; the same instance
            // keeps the existing reference.
            if (rtcServiceReference == null || rtcServiceReference.get() != service) {
                MeetingRtcCtrl.this.rtcServiceRef = new WeakReference<>(service);
            }

            if (getEngine() != null) {
                LogUtil.d(TAG, "startForegroundService()");
                // The engine's boolean result is returned as it is after the
                // notification-permission check runs; without an engine the result is false.
                boolean isAddRecordPermission = getEngine().startForeground(service);
                getEngine().checkNotificationPermissionAndShowTips();
                return isAddRecordPermission;
            }
            return false;
        }

        // Unlike the one-argument overload, this one does not store the service in rtcServiceRef,
        // and it only logs foregroundServiceType; the engine is called with the service alone.
        @Override
        public boolean startForeground(Service service, Integer foregroundServiceType) {
            if (getEngine() != null) {
                LogUtil.d(TAG, "startForegroundService() | foregroundServiceType=" + foregroundServiceType);
                boolean isAddRecordPermission = getEngine().startForeground(service);
                getEngine().checkNotificationPermissionAndShowTips();
                return isAddRecordPermission;
            }
            return false;
        }
    };

    /**
     * The business interface and the event adapter are set before the bind call, so the manager
     * already holds them when binding begins. A null info binds with a null rtc config.
     */
    @Override
    public void joinMeeting(CreateMeetingInfo info) {
        if (mKsRtcManager != null) {
            mKsRtcManager.setBusinessInterface(mProxyCallback);
            mKsRtcManager.setRtcKitCallBackHandler(mKSRtcCallBack);
        }
        if (mEngine != null) {
            Context context = mEngine.getActivity();
            if (context != null && mKsRtcManager != null) {
                // Binds with the application context, not the activity, so the binding is not tied
                // to the activity's lifetime.
                mKsRtcManager.bindAgoraService(
                        context.getApplicationContext(),
                        info != null ? info.rtc : null);
            }
        }
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        // Any non-zero proxy code is turned into -1. For example, if the proxy returns -2, the
        // caller gets -1 and localAudioPlayVolume keeps its old value.
        int ret = -1;

        if (mRtcProxy == null) {
            return ret;
        }
        ret = mRtcProxy.adjustPlaybackSignalVolume(volume);
        if (ret == 0) {
            // The volume is stored in the meeting data only after the proxy accepts it with 0.
            getMeetingData().localAudioPlayVolume = volume;
            return 0;
        }
        return -1;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (mRtcProxy == null) {
            return -1;
        }
        // Unlike the playback volume, the proxy's code is returned as it is and no volume is
        // stored.
        return mRtcProxy.adjustRecordingSignalVolume(volume);
    }

    @Override
    public void closeCamera() {
        LogUtil.d(TAG, "closeCamera");
        // Camera and mic on/off go through AudioVideoHandler rather than straight to the proxy.
        if (audioVideoHandler != null) {
            audioVideoHandler.closeCamera();
        }
    }

    @Override
    public void closeMic() {
        LogUtil.d(TAG, "closeMic");
        if (audioVideoHandler != null) {
            audioVideoHandler.closeMic();
        }
    }

    /**
     * Unbinds the service but keeps mKsRtcManager, so a later joinMeeting can bind again; returns
     * true only when the unbind call was made, which needs an engine, an activity and a manager.
     */
    @Override
    public boolean destroyEngineForReLoadMeeting() {
        LogUtil.d(TAG, "destroyEngineForReLoadMeeting");
        boolean flag = false;
        if (mEngine != null) {
            Context context = mEngine.getActivity();
            if (context != null && mKsRtcManager != null) {
                mKsRtcManager.unBindAgoraService(context.getApplicationContext());
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Order matters: the handler is cleared first, then leaveChannel detaches the handlers and
     * leaves, then the service is unbound and the manager dropped. Without an activity context the
     * manager is neither unbound nor set to null.
     */
    @Override
    public void destroyMeeting() {
        LogUtil.d(TAG, "destroyMeeting");
        if (audioVideoHandler != null) {
            audioVideoHandler.clear();
        }

        leaveChannel();

        if (mEngine != null) {
            Context context = mEngine.getActivity();
            if (context != null && mKsRtcManager != null) {
                mKsRtcManager.unBindAgoraService(context.getApplicationContext());
                mKsRtcManager = null;
            }
        }

        mMeetingRtcCallback = null;
    }

    @Override
    public int leaveChannel() {
        LogUtil.i(TAG, "leaveChannel");
        int result = -1;
        try {
            if (rtcServiceRef != null) {
                // After this, getForegroundService returns null until startForeground records a
                // service again.
                rtcServiceRef.clear();
            }
            // -1 is the same reset value that resetMeeting writes.
            getMeetingData().rtcJoinChannelState = -1;
            if (mKsRtcManager != null) {
                // The manager's handlers are removed before the channel is left, so after this the
                // manager no longer holds this controller's handlers.
                mKsRtcManager.setBusinessInterface(null);
                mKsRtcManager.setRtcKitCallBackHandler(null);
            }
            getMeetingData().inMeeting = false;
            // Clears the in-meeting flag both in the meeting data and in the app-wide
            // MeetingSDKApp instance.
            MeetingSDKApp.getInstance().setInMeeting(false);

            // Leaving is asked for only when the proxy says a channel is joined; otherwise result
            // stays -1.
            if (mRtcProxy != null && mRtcProxy.isJoinedChannel()) {
                result = mRtcProxy.leaveChannel();
            }
        } catch (Exception e) {
            // 保证退出会议 不会崩溃
        }

        return result;
    }

    @Override
    public void disableAudio() {
        if (mRtcProxy != null) {
            mRtcProxy.disableAudio();
        }
    }

    @Override
    public void enableAudio() {
        if (mRtcProxy != null) {
            mRtcProxy.enableAudio();
        }
    }

    @Override
    public int enableAudioVolumeIndication(boolean reportVad) {
        if (mRtcProxy == null) {
            return -1;
        }
        return mRtcProxy.enableAudioVolumeIndication(reportVad);
    }

    @Override
    public int enableDeepLearningDenoise(boolean enable) {
        // The same rule in short form: -1 without a proxy, otherwise the proxy's code.
        return mRtcProxy == null ? -1 : mRtcProxy.enableDeepLearningDenoise(enable);
    }

    @Override
    public int enableEncryptionEx(boolean enabled, KSRTCEncryptionConfig config, KSRTCConnection connection) {
        LogUtil.d(TAG, "enableEncryptionEx | enabled = " + enabled + " encryptionConfig = " + config);
        if (mRtcProxy == null) {
            return -1;
        }
        return mRtcProxy.enableEncryptionEx(enabled, config, connection);
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        if (mRtcProxy != null) {
            return mRtcProxy.enableLocalAudio(enabled);
        }
        return -1;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        if (mRtcProxy != null) {
            return mRtcProxy.enableLocalVideo(enabled);
        }
        return -1;
    }

    @Override
    public int enableVirtualBackground(boolean enabled) {
        return mRtcProxy == null ? -1 : mRtcProxy.enableVirtualBackground(enabled);
    }

    /**
     * @return 前台服务
     */
    @Override
    public Service getForegroundService() {
        // Returns null if no service was ever recorded, if leaveChannel cleared the reference, or
        // if the service has been garbage-collected.
        Reference<Service> rtcServiceReference = this.rtcServiceRef;
        return rtcServiceReference != null ? rtcServiceReference.get() : null;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        // Reports false when no proxy is connected.
        return mRtcProxy == null ? false : mRtcProxy.isSpeakerphoneEnabled();
    }

    /**
     * The app-side adapter copied from the callback in setCallBack; each forwarder in
     * mKSRtcCallBack checks it for null before calling it.
     */
    private KSRTCCallBackAdapter mKSRTCCallBackAdapterCallBack;

    /**
     * Goes through the manager, not mRtcProxy, so it does not need the proxy to be connected here;
     * the outcome is reported through agoraCallback. With no manager, nothing is called and the
     * callback is not invoked here.
     */
    @Override
    public void joinChannel(String agToken, String channelName, int uid, String eToken, String meetingId, LocalAccessPoint localAccessPoint, CloudProxy cloudProxy, Boolean isSupportConversionSmallStream, boolean fromRestart, final ResultNotifyCallback<Integer> agoraCallback) {
        LogUtil.d(TAG, "joinChannel");
        if (mKsRtcManager != null) {
            mKsRtcManager.joinChannel(agToken, channelName, uid, eToken, meetingId, localAccessPoint, cloudProxy, isSupportConversionSmallStream, fromRestart, agoraCallback);
        }
    }

    /**
     * Extra connections go straight to the proxy with the caller's own callBackAdapter, so their
     * events do not pass through mKSRtcCallBack.
     */
    @Override
    public int joinChannelEx(@Nullable String token, @Nullable String channelName, int optionalUid, @Nullable KSRTCChannelMediaOptionsEx options, KSRTCCallBackAdapter callBackAdapter) {
        LogUtil.d(TAG, "joinChannelEx | token = " + token + " channelName = " + channelName + " uid = " + optionalUid);
        if (mRtcProxy != null) {
            return mRtcProxy.joinChannelEx(token, channelName, optionalUid, options, callBackAdapter);
        }
        return -1;
    }

    @Override
    public int leaveChannelEx(KSRTCConnection connection) {
        LogUtil.d(TAG, "leaveChannelEx | connection = " + connection);
        if (mRtcProxy == null) {
            return -1;
        }
        // The connection is passed to the proxy as given.
        return mRtcProxy.leaveChannelEx(connection);
    }

    @Override
    public int muteAllRemoteAudioStream(boolean mute) {
        if (mRtcProxy != null) {
            return mRtcProxy.muteAllRemoteAudioStreams(mute);
        }
        return -1;
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        LogUtil.d(TAG, "muteLocalAudioStream | mute = " + mute);
        if (mRtcProxy != null) {
            return mRtcProxy.muteLocalAudioStream(mute);
        }
        return -1;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        LogUtil.d(TAG, "muteLocalVideoStream | mute = " + mute);
        if (mRtcProxy != null) {
            return mRtcProxy.muteLocalVideoStream(mute);
        }
        return -1;
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean mute) {
        if (mRtcProxy != null) {
            return mRtcProxy.muteRemoteAudioStream(uid, mute);
        }
        return -1;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean mute) {
        if (mRtcProxy != null) {
            return mRtcProxy.muteRemoteVideoStream(uid, mute);
        }
        return -1;
    }

    @Override
    public void openCamera(Runnable successCb) {
        LogUtil.d(TAG, "openCamera");
        if (audioVideoHandler != null) {
            audioVideoHandler.openCamera(successCb);
        }
    }

    @Override
    public void openMic(Runnable successCb) {
        LogUtil.d(TAG, "openMic");
        if (audioVideoHandler != null) {
            audioVideoHandler.openMic(successCb);
        }
    }

    /**
     * A null token is turned down here with -1, while renewToken passes it on to the proxy.
     */
    @Override
    public int reNewMeetingAgoraToken(String agToken) {
        if (mRtcProxy != null && agToken != null) {
            return mRtcProxy.renewToken(agToken);
        }
        return -1;
    }

    @Override
    public int renewToken(String token) {
        if (mRtcProxy == null) {
            return -1;
        } else {
            return mRtcProxy.renewToken(token);
        }
    }

    /**
     * Restarts audio by disabling it, enabling it again and then turning local audio on. The
     * method returns 0 whatever the proxy calls return, and -1 only when no proxy is connected.
     */
    @Override
    public int resetLocalAudioStatus() {
        if (mRtcProxy == null) {
            return -1;
        }
        mRtcProxy.disableAudio();
        mRtcProxy.enableAudio();
        mRtcProxy.enableLocalAudio(true);
        return 0;
    }

    @Override
    public void resetMeeting() {
        //重置上次缓存的数据
        getMeetingData().mMuteHashMap.clear();
        getMeetingData().mSubscribeUserTasks.clear();
        getMeetingData().rtcJoinChannelState = -1;
    }

    /**
     * Returns -10001 without a proxy and 1 otherwise; the proxy's own result from setParameters is
     * not checked.
     */
    @Override
    public int setAgoraParameters(String parameters) {
        AgoraLogger.logMessage("动态设置声网私有参数:", parameters, TAG);
        if (mRtcProxy == null) return -10001;
        mRtcProxy.setParameters(parameters);
        return 1;
    }

    @Override
    public void setBeautyEffectOptions(@Nullable KSRTCBeautyOptions options) {
        if (mRtcProxy == null)
            return;

        // A null options object is replaced by a default KSRTCBeautyOptions with lightening 0.5;
        // its other fields keep their default values.
        if (options == null) {
            options = new KSRTCBeautyOptions();
            options.lightening = 0.5f;
        }

        // Whether beauty is on comes from the shared bBeauty flag, not from the options object.
        mRtcProxy.setBeautyEffectOptions(getMeetingData().bBeauty, options);
    }

    @Override
    public void setClientRole(KSRTCClientRole clientRole) {
        LogUtil.d(TAG, "setClientRole | role = " + clientRole);
        if (mRtcProxy != null) {
            mRtcProxy.setClientRole(clientRole);
        }
    }

    @Override
    public int setDualStreamModeEx(KSRTCSimulcastStreamMode mode, KSRTCSimulcastStreamConfig streamConfig, KSRTCConnection connection) {
        LogUtil.d(TAG, "setDualStreamModeEx | mode = " + mode + " streamConfig = " + streamConfig);
        if (mRtcProxy == null) {
            return -1;
        }
        return mRtcProxy.setDualStreamModeEx(mode, streamConfig, connection);
    }

    @Override
    public boolean setEnableSpeakerphone(boolean enabled) {
        LogUtil.d(TAG, "setEnableSpeakerphone() called with: enable = [" + enabled + "]");
        // Returns true only when a proxy is connected and it returns 0; every other case gives
        // false.
        return mRtcProxy != null && mRtcProxy.setEnableSpeakerphone(enabled) == 0;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        if (mRtcProxy != null) {
            return mRtcProxy.setRemoteSubscribeFallbackOption(option);
        }
        return -1;
    }

    /**
     * 更新屏幕共享的配置
     */
    @Override
    public int updateScreenCaptureParameters(@NonNull KSRTCScreenCaptureParameters parameters) {
        LogUtil.d(TAG, "updateScreenCaptureParameters | parameters = " + parameters);
        if (mRtcProxy != null) {
            return mRtcProxy.updateScreenCaptureParameters(parameters);
        }
        return -1;
    }

    @Override
    public int setupRemoteVideo(KSRTCVideoCanvas canvas) {
        if (mRtcProxy != null) {
            return mRtcProxy.setupRemoteVideo(canvas);
        }
        return -1;
    }

    @Override
    public int startScreenCapture(@NonNull KSRTCScreenCaptureParameters parameters) {
        LogUtil.d(TAG, "startScreenCapture | parameters = " + parameters);
        if (mRtcProxy != null) {
            return mRtcProxy.startScreenCapture(parameters);
        }
        return -1;
    }

    @Override
    public int stopScreenCapture() {
        LogUtil.d(TAG, "stopScreenCapture");
        if (mRtcProxy != null) {
            return mRtcProxy.stopScreenCapture();
        }
        return -1;
    }

    @Override
    public int switchCamera() {
        // Returns -1 without a proxy, otherwise the proxy's code.
        return mRtcProxy == null ? -1 : mRtcProxy.switchCamera();
    }

    @Override
    public int updateChannelMediaOptionsEx(@Nullable KSRTCChannelMediaOptionsEx options, KSRTCConnection connection) {
        LogUtil.d(TAG, "updateChannelMediaOptions | options = " + options);
        if (mRtcProxy != null) {
            return mRtcProxy.updateChannelMediaOptionsEx(options, connection);
        }
        return -1;
    }

    @Override
    public void joinRtcChannel() {

    }

    @Override
    public void leaveRtcChannel() {

    }

    /**
     * Leaves the channel but does not unbind the service or drop the manager; the leave result is
     * discarded.
     */
    @Override
    public void leaveMeeting() {
        leaveChannel();
    }

    /**
     * The adapter is read once, when the callback is set. Passing null clears mMeetingRtcCallback
     * but keeps the adapter taken before, so events keep flowing to it.
     */
    @Override
    public void setCallBack(IMeetingRtcCtrlCallBack callBack) {
        mMeetingRtcCallback = callBack;
        if (mMeetingRtcCallback != null) {
            mKSRTCCallBackAdapterCallBack = mMeetingRtcCallback.getKSRtcCallBackAdapter();
        }
    }

    /**
     * 此处的callback是call到app，而appcall到此处的都写在外面
     */
    private final KSRTCCallBackAdapter mKSRtcCallBack = new KSRTCCallBackAdapter() {
        // The event forwarders below each pass the event to the app adapter when one is set. A few
        // also update local session views or notify AudioVideoHandler.
        @Override
        public void onActiveSpeaker(int uid) {
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onActiveSpeaker(uid);
            }
        }

        @Override
        public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.d(TAG, "onAudioRouteChanged() called with: routing = [" + routing + "]");
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] speakers, int totalVolume) {
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onClientRoleChangeFailed(int reason, int currentRole) {
            LogUtil.d(TAG, "onClientRoleChangeFailed -> reason = " + reason + "    currentRole = " + currentRole);
            // Role-change events go to AudioVideoHandler first and then to the app adapter, so the
            // handler sees each role change before the app does.
            if (audioVideoHandler != null) {
                audioVideoHandler.onClientRoleChangeFailed(reason, currentRole);
            }

            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onClientRoleChangeFailed(reason, currentRole);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            LogUtil.d(TAG, "onClientRoleChanged -> oldRole = " + oldRole + "    newRole = " + newRole);
            if (audioVideoHandler != null) {
                audioVideoHandler.onClientRoleChanged(oldRole, newRole);
            }

            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onClientRoleChanged(oldRole, newRole);
            }
        }

        @Override
        public void onConnectionLost() {
            LogUtil.d(TAG, "onConnectionLost");
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onConnectionLost();
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // State and reason are logged through a helper before the event is forwarded.
            IntPairLogHelper.logIntPair(state, reason,
                "onConnectionStateChanged:state=", ",reason=", TAG);

            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onError(int err) {
            IntValueLogger.logIntValue(err, "onError -> code = ", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onError(err);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(KSRTCVideoSourceType sourceType, int width, int height, int elapsed) {
            IntPairLogHelper.logIntPair(width, height, "onFirstLocalVideoFrame:uid=0," +
                "width=", ",height=", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onFirstLocalVideoFrame(sourceType, width, height, elapsed);
            }
            // After forwarding, the loading view of the video session kept under key 0 is hidden;
            // 0 matches the uid=0 written to the log above for the local frame.
            SessionManager sessionManager = getMeetingData().getSessionManager();
            if (sessionManager != null) {
                VideoSession videoSession = sessionManager.getVideoSession(0);

                if (videoSession != null) {
                    videoSession.hideLoadingView();
                }
            }
        }

        @Override
        public void onFirstLocalVideoFramePublished(KSRTCVideoSourceType sourceType, int elapsed) {
            IntLogHelper.logInt(elapsed,
                "onFirstLocalVideoFramePublished: elapsed=", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onFirstLocalVideoFramePublished(sourceType, elapsed);
            }

        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, String channelId, int width, int height, int elapsed) {
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onFirstRemoteVideoFrame(uid, channelId, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Marks a point on the TimeTool timeline when the local join succeeds, before the
            // event is forwarded.
            TimeTool.getInstance().mark("MeetingEngine-RtcCtrl -> onJoinChannelSuccess()");

            LogUtil.i(TAG, "onJoinChannelSuccess" + "本地用户加入频道成功：uid=" + uid);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(KSRTCStats stats) {
            LogUtil.i(TAG, "onLeaveChannel");
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onLeaveChannel(stats);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int state, int err) {
            LogUtil.d(TAG, "onLocalAudioStateChanged() called with: i = [" + state + "], i1 = [" + err + "]");
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onLocalAudioStateChanged(state, err);
            }
        }

        @Override
        public void onLocalVideoStateChanged(KSRTCVideoSourceType localVideoSourceType, int state, int errorReason) {
            LogUtil.d(TAG, "onLocalVideoStateChanged() called with: i = [" + state + "], i1 = [" + errorReason + "]");
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onLocalVideoStateChanged(localVideoSourceType, state, errorReason);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQ, int rxQ) {
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onNetworkQuality(uid, txQ, rxQ);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            // Rejoin success is only logged and forwarded; it does not reset any meeting data.
            IntLogHelper.logInt(uid,
                "onRejoinChannelSuccess Local user successfully joined the channel ：uid=", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            LogUtil.d(TAG, "onRemoteAudioStateChanged() called with: uid = [" + uid + "], state = [" + state + "], i2 = [" + reason + "], i3 = [" + elapsed + "]");

            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, String channel, int state, int reason, int elapsed) {
            // Logs uid and state together; the label gives the state meanings as they appear in
            // the log.
            IntPairLogHelper.logIntPair(uid, state,
                "onRemoteVideoStateChanged:uid=", ",state(stop:0,starting:1,decoding:2,frozen:3)=", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onRemoteVideoStateChanged(uid, channel, state, reason, elapsed);
            }
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            // Token expiry is only forwarded; renewing the token is left to the app through
            // renewToken or reNewMeetingAgoraToken.
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onTokenPrivilegeWillExpire(token);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Join and offline events are logged by uid and forwarded with no change to the shared
            // meeting data.
            IntLogHelper.logInt(uid,
                "用户加入频道:", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            IntLogHelper.logInt(uid,
                "用户离开声网频道：uid=", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onVideoSizeChanged(KSRTCVideoSourceType sourceType, int uid, String channel, int width, int height, int rotation) {
            LogUtil.i(TAG, "本地或远端视频大小变化：uid=" + uid + ",width=" + width + ",height=" + height + ",rotation=" + rotation);

            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onVideoSizeChanged(sourceType, uid, channel, width, height, rotation);
            }
            // Only positive uids are handled here, and createOrGetVideoSessionOfUid may create a
            // session for a uid not seen before. For example, uid 0 is skipped (its view is
            // handled in onFirstLocalVideoFrame), while uid 1234 gets a session whose loading view
            // is hidden.
            if (uid > 0) {
                SessionManager sessionManager = getMeetingData().getSessionManager();
                if (sessionManager != null) {
                    VideoSession videoSession = sessionManager.createOrGetVideoSessionOfUid(uid);
                    if (videoSession != null) {
                        videoSession.hideLoadingView();
                    }
                }
            }

        }

        @Override
        public void onWarning(int warn) {
            // Warning codes are logged through the int helper and forwarded unchanged.
            IntValueLogger.logIntValue(warn, "onWarning -> code = ", TAG);
            if (mKSRTCCallBackAdapterCallBack != null) {
                mKSRTCCallBackAdapterCallBack.onWarning(warn);
            }
        }
    };
}
