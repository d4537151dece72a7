package cn.norvavio.yun.meetingsdk.rtc;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcConfigBean;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcRemoteConfig;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy2;

/**
 * The meeting's hold on the RTC service. bindAgoraService binds RtcService through the RtcProxy2
 * singleton; once it connects, the engine is created with the meeting's RTC app id and the callback
 * handler set here, and a join asked for before that runs then. Service events are passed to the
 * business interface set at that moment (none after setBusinessInterface(null)).
 */
public class KSRtcManager {
    private static final String TAG = "KSRtcManager";
    private RtcProxy2.IBusinessInterface mBusinessInterface;
    private KSRTCCallBackAdapter mRtcKitCallBackHandler;
    private RtcRemoteConfig mRtcConfig;
    /** True once the service is connected and engine creation was tried; joins wait for it. */
    private boolean mEngineReady;
    private boolean mServiceConnected;
    private Runnable mPendingJoin;

    public void setBusinessInterface(RtcProxy2.IBusinessInterface businessInterface) {
        mBusinessInterface = businessInterface;
    }

    public void setRtcKitCallBackHandler(KSRTCCallBackAdapter handler) {
        mRtcKitCallBackHandler = handler;
    }

    public void bindAgoraService(Context context, RtcRemoteConfig rtcConfig) {
        LogUtil.i(TAG, "bindAgoraService | rtcConfig = " + rtcConfig);
        mRtcConfig = rtcConfig;
        mEngineReady = false;
        RtcProxy.getInstance().bind(context, mProxyInterface);
    }

    public void unBindAgoraService(Context context) {
        LogUtil.i(TAG, "unBindAgoraService");
        mEngineReady = false;
        mServiceConnected = false;
        mPendingJoin = null;
        RtcProxy.getInstance().unBind(context);
    }

    /**
     * Joins through RtcProxy2.initAndJoin now, or as soon as the engine exists. The callback gets
     * the join code (0 is success).
     */
    public void joinChannel(final String token, final String channelName, final int uid, final String encryptionMode,
                            final String encryptionKey, final LocalAccessPoint localAccessPoint, final CloudProxy cloudProxy,
                            final Boolean forceProxy, final boolean isSwitchRole, final ResultNotifyCallback<Integer> callback) {
        mPendingJoin = new Runnable() {
            @Override
            public void run() {
                int code = RtcProxy.getInstance().initAndJoin(token, channelName, uid, encryptionMode, encryptionKey,
                        localAccessPoint, cloudProxy, forceProxy, isSwitchRole);
                LogUtil.i(TAG, "joinChannel | code = " + code);
                if (callback != null) {
                    callback.result(code == 0, code);
                }
            }
        };
        if (mEngineReady) {
            runPendingJoin();
        } else if (mServiceConnected) {
            createEngine();     // a call's app id comes with its RTC token: its engine is made at the join
        }
    }

    private void runPendingJoin() {
        Runnable join = mPendingJoin;
        mPendingJoin = null;
        if (join != null) {
            join.run();
        }
    }

    private void createEngine() {
        RtcConfigBean rtcBean = new RtcConfigBean();
        rtcBean.domainLimit = DataEngine.INSTANCE.getDataHelper().getRtcDomainLimit();
        String appId = mRtcConfig != null ? mRtcConfig.appID : null;
        if (TextUtils.isEmpty(appId)) {
            appId = DataEngine.INSTANCE.getDataHelper().getAgoraAppID();   // the one the RTC token answer gave
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtil.i(TAG, "createEngine | no app id yet, made at the join");
            return;
        }
        int code = RtcProxy.getInstance().createEngine(KSRTCInitParams.SDKType.AGORA, appId,
                DataEngine.INSTANCE.getDataHelper().getRtcInfoLocalAccessPoint(), rtcBean, mRtcKitCallBackHandler);
        LogUtil.i(TAG, "createEngine | code = " + code);
        mEngineReady = true;
        runPendingJoin();
    }

    private final RtcProxy2.IBusinessInterface mProxyInterface = new RtcProxy2.IBusinessInterface() {
        @Override
        public String getRtcNativeLibraryDir() {
            RtcProxy2.IBusinessInterface b = mBusinessInterface;
            return b != null ? b.getRtcNativeLibraryDir() : "";
        }

        @Override
        public void onServiceConnected() {
            mServiceConnected = true;
            RtcProxy2.IBusinessInterface b = mBusinessInterface;
            if (b != null) {
                b.onServiceConnected();
            }
            createEngine();
        }

        @Override
        public void onServiceDisconnected() {
            mEngineReady = false;
            mServiceConnected = false;
            RtcProxy2.IBusinessInterface b = mBusinessInterface;
            if (b != null) {
                b.onServiceDisconnected();
            }
        }

        @Override
        public boolean startForeground(Service service) {
            RtcProxy2.IBusinessInterface b = mBusinessInterface;
            return b != null && b.startForeground(service);
        }

        @Override
        public boolean startForeground(Service service, Integer type) {
            RtcProxy2.IBusinessInterface b = mBusinessInterface;
            return b != null && b.startForeground(service, type);
        }
    };
}
