/*
 * Singleton that fetches remote SDK configuration over HTTP and answers feature-flag queries from
 * the SDKConfigData stored in MeetingSDKApp. pullConfig moves a status value from idle through
 * fetching to done or failed. Callers that arrive while a fetch is running are queued and all
 * notified once when it finishes. A finished pull answers later non-forced calls at once without a
 * new request. Every getter reads the stored data on each call and falls back to its own default
 * when none is stored. onDestory cancels requests tagged with this instance and resets status and
 * queue.
 */
package cn.norvavio.yun.meetingsdk.ui.home.manager.config;

import app.log.BooleanLogger;
import app.log.DebugLogger;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.bean.ConfigBean;
import cn.norvavio.yun.meetingbase.bean.SDKConfigBean;
import cn.norvavio.yun.meetingbase.bean.SDKConfigData;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingsdk.agora.FlagLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.BuilderLogger;
import cn.norvavio.yun.meetingsdk.app.ConcatLogger;
import cn.norvavio.yun.meetingsdk.app.IntLogger;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

import java.util.LinkedList;

/**
 * 配置管理器
 */
public class SDKConfigManager implements IConfigManager {

    private static final String TAG = "SDKConfigManager";

    /**
     * 修改名称开关
     */
    public static final String KEY_CONFIG_MODIFY_NAME = "modifyName";

    /**
     * Package name and app version stay empty until the first pullConfig starts a request;
     * getSwitch relies on mAppVersion being set.
     */
    private String mPackageName = "";
    private String mAppVersion = "";
    /**
     * Platform identifier sent with every config request.
     */
    private String mPlatform = "android";

    // 拉取状态
    // 0： 未初始化 或 重置
    // 1： 正在拉取
    // 2： 拉取完成
    // 3： 拉取失败
    private int status = 0;

    /**
     * Listeners waiting for the running fetch, touched only while holding this instance's monitor;
     * takeListeners drains it exactly once per completed request.
     */
    private LinkedList<IAppConfigListener> listeners = new LinkedList<>();

    private SDKConfigManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe without explicit locking.
     */
    public final static class SDKConfigManagerHodler {
        private static final SDKConfigManager mInstance = new SDKConfigManager();

        private SDKConfigManagerHodler() {
        }
    }

    public static SDKConfigManager getInstance() {
        return SDKConfigManagerHodler.mInstance;
    }

    @Override
    public String getConfig() {
        // Stays null when no config data has been stored yet.
        String result = null;
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        if (sdkConfigData != null) {
            result = sdkConfigData.configStr;
        }
        ConcatLogger.logConcat("getConfig --> result = ", result, TAG);
        return result;
    }

    @Override
    public int getMeetingProvider() {
        // -1 is returned when no config data is stored, so callers can tell "unknown" from a real
        // provider value.
        int meetingProvider = -1;
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        if (sdkConfigData != null) {
            meetingProvider = sdkConfigData.meeting_provider;
        }
        IntLogger.logIntValue(meetingProvider, "getMeetingProvider = ", TAG);
        return meetingProvider;
    }

    @Override
    public int getMeetingUsersLimit() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // Without stored data the limit falls back to 300 users.
        return sdkConfigData != null ? sdkConfigData.meeting_user_count_limit : 300;
    }

    /**
     * A missing key returns def. When the key exists, the switch is on only if the app version
     * lies inclusively between min_version and max_version by CommonUtil.compareAppVersion. If
     * mAppVersion is still empty because no pull has started, def is returned even when the entry
     * exists.
     */
    @Override
    public boolean getSwitch(String key, boolean def) {
        boolean result = def;
        SDKConfigBean sdkConfigBean = getConfig(key);
        BuilderLogger.appendAndLog(new StringBuilder("getSwitch -->     key = ").append(key).append(
                "    def = ").append(def).append("    appVersion = ").append(mAppVersion).append(
                "    sdkConfigBean = "), (sdkConfigBean == null ? "null" : sdkConfigBean.toString()), TAG);
        if (sdkConfigBean == null) {
            return def;
        }
        // Missing bounds widen the range: min becomes "0" and max becomes "2147483647", so an
        // entry with no bounds matches any version.
        String minVersion = "0";
        if (!TextUtils.isEmpty(sdkConfigBean.min_version)) {
            minVersion = sdkConfigBean.min_version;
        }
        String maxVersion = "2147483647";
        if (!TextUtils.isEmpty(sdkConfigBean.max_version)) {
            maxVersion = sdkConfigBean.max_version;
        }
        DebugLogger.logConcatenated("getSwitch --> min_version = ", minVersion, "    max_version = ", maxVersion, TAG);
        if (!TextUtils.isEmpty(mAppVersion)) {
            int compareMin = CommonUtil.compareAppVersion(mAppVersion, minVersion);
            int compareMax = CommonUtil.compareAppVersion(mAppVersion, maxVersion);
            LogUtil.d(TAG, "getSwitch --> compareMin = " + compareMin + "  compareMax = " + compareMax);
            // For app 2.3.0 with min 2.0.0 and max 3.0.0, result is true when the app compares at
            // or above the min (>= 0) and at or below the max (<= 0).
            result = compareMin >= 0 && compareMax <= 0;
        }
        FlagLogger.logFlag("getSwitch --> result = ", TAG, result);
        return result;
    }

    @Override
    public boolean isDisableCloudRecord() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // With no data, cloud recording is not disabled.
        boolean disableCloudRecord = sdkConfigData != null && sdkConfigData.disable_cloud_record;
        BooleanLogger.logWithFlag("disable_cloud_record = ", TAG, disableCloudRecord);
        return disableCloudRecord;
    }

    @Override
    public boolean isDisableDiscussIm() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // With no data, discussion IM stays enabled.
        boolean disableDiscussIm = sdkConfigData != null && sdkConfigData.disable_discuss_im;
        BooleanLogger.logWithFlag("disable_discuss_im = ", TAG, disableDiscussIm);
        return disableDiscussIm;
    }

    @Override
    public boolean isDisableMeetingPermission() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // With no data, meeting permissions stay enabled.
        return sdkConfigData != null ? sdkConfigData.disable_meeting_permission : false;
    }

    @Override
    public boolean isEnableAI() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // Defaults differ per flag: AI, screen sharing, external-member restriction and the mute
        // entry default to true without data, while whiteboard defaults to false.
        boolean isEnableAI = sdkConfigData != null ? sdkConfigData.enable_ai : true;
        BooleanLogger.logWithFlag("isEnableAI = ", TAG, isEnableAI);
        return isEnableAI;
    }

    @Override
    public boolean isEnableShareScreen() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        boolean isEnableShareScreen = sdkConfigData != null ? sdkConfigData.enable_share_screen : true;
        BooleanLogger.logWithFlag("enable_share_screen = ", TAG, isEnableShareScreen);
        return isEnableShareScreen;
    }

    @Override
    public boolean isEnableWhiteboard() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        boolean isEnableWhiteboard = sdkConfigData != null ? sdkConfigData.enable_whiteboard : false;
        BooleanLogger.logWithFlag("enable_whiteboard = ", TAG, isEnableWhiteboard);
        return isEnableWhiteboard;
    }

    @Override
    public boolean isExternalMemberJoinRestricted() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        boolean isExternalMemberJoinRestricted = sdkConfigData != null ? sdkConfigData.external_member_join_restricted : true;
        BooleanLogger.logWithFlag("isExternalMemberJoinRestricted = ", TAG, isExternalMemberJoinRestricted);
        return isExternalMemberJoinRestricted;
    }

    @Override
    public boolean isRecordV2() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // With no data, second-version recording is off.
        boolean isRecordV2 = sdkConfigData != null && sdkConfigData.meeting_record_v2_enable;
        BooleanLogger.logWithFlag("meeting_record_v2_enable = ", TAG, isRecordV2);
        return isRecordV2;
    }

    @Override
    public boolean isShowMuteEnter() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // Shows the mute entry when no data is stored or when the mic-mute switch is set.
        return sdkConfigData == null || sdkConfigData.rtc_join_mute_mic_switch;
    }

    @Override
    public void onDestory() {
        LogUtil.i(TAG, "onDestory");
        // Cancels by this instance, which is the tag passed with the fetch request, then resets
        // state so the next pullConfig starts a fresh request.
        MeetingCommonHttpManager.getInstance().cancelTag(this);
        release();
    }

    @Override
    public synchronized void pullConfig(Context context, IAppConfigListener listener, boolean force) {
        // A null context reports failure only to this listener; status and the queue are left
        // untouched.
        if (context == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        // The monitor is reentrant, so calling the synchronized overload while holding it is fine.
        pullConfig(context.getPackageName(), SystemUtil.getVersionName(context), listener, force);
    }

    /**
     * 释放
     */
    public void release() {
        // Queued listeners are dropped without being notified.
        synchronized (this) {
            status = 0;
            listeners.clear();
        }
    }

    @Override
    public SDKConfigBean getConfig(String key) {
        SDKConfigBean result = null;
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        if (sdkConfigData != null) {
            result = sdkConfigData.getConfig(key);
        }
        LogUtil.d(TAG, "getConfig --> result = " + result);
        return result;
    }

    @Override
    public synchronized void pullConfig(final String packageName, final String appVersion, IAppConfigListener listener, boolean isForce) {
        LogUtil.i(TAG, "pullConfig isForce = " + isForce + "    status = " + status);
        // A forced call resets status first, so it starts a second request even while one is
        // running instead of joining the queue.
        if (isForce) {
            status = 0;
        }
        // While a fetch is running, the caller only joins the queue and is notified when that
        // fetch ends.
        if (status == 1) {
            if (listener != null) {
                listeners.add(listener);
            }
            return;
        }
        // After a successful pull, only this caller is answered, directly on its own thread. A
        // previous failure (status 3) falls through and retries.
        if (!isForce && status == 2) {
            callBackSuccess(listener);
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
        status = 1;
        mPackageName = packageName;
        mAppVersion = appVersion;
        ApiServer.getInstance().getConfigData(mPlatform, mPackageName, new HttpCallback<ConfigBean>() {
            @Override
            public void onFailed(int flag, int errorCode, String errorMessage) {
                super.onFailed(flag, errorCode, errorMessage);
                LogUtil.d(TAG, "pullConfig --> pull fail");
                synchronized (SDKConfigManager.this) {
                    // Written under the monitor because the HTTP callback may run on a different
                    // thread than pullConfig.
                    status = 3;
                }
                callBackFail();
            }

            @Override
            public void onSucceed(int flag, ConfigBean configBean) {
                super.onSucceed(flag, configBean);
                BuilderLogger.appendAndLog(new StringBuilder("pullConfig --> pull success | response = "), (configBean == null ? "null" : configBean.toString()), TAG);
                synchronized (SDKConfigManager.this) {
                    status = 2;
                }
                // The parsed response is stored in MeetingSDKApp, and every getter reads from
                // there.
                SDKConfigData sdkConfigData = SDKConfigData.parse(configBean);
                MeetingSDKApp.getInstance().setSdkConfigDataAndCache(sdkConfigData);
                callBackSuccess();
            }
        }, SDKConfigManager.this);
    }

    private void callBackFail() {
        // Listeners are taken under the lock but called outside it. A listener that calls
        // pullConfig again therefore cannot deadlock, and it joins the next queue rather than this
        // loop.
        LinkedList<IAppConfigListener> pending = takeListeners();
        if (!pending.isEmpty()) {
            for (IAppConfigListener listener : pending) {
                listener.onFail();
            }
        }
    }

    private void callBackSuccess() {
        LinkedList<IAppConfigListener> pending = takeListeners();
        if (!pending.isEmpty()) {
            for (IAppConfigListener listener : pending) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Copying and clearing in one synchronized step ensures each queued listener is notified once,
     * even if success and release race.
     */
    private synchronized LinkedList<IAppConfigListener> takeListeners() {
        LinkedList<IAppConfigListener> pending = new LinkedList<>(listeners);
        listeners.clear();
        return pending;
    }

    /**
     * Null-safe single-listener success, used for the already-pulled path.
     */
    private void callBackSuccess(IAppConfigListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void callBackFail(IAppConfigListener listener) {
        if (listener != null) {
            listener.onFail();
        }
    }

    /**
     * Callback for pullConfig. Queued listeners run on the thread that delivers the HTTP result,
     * and the cached-success path runs on the caller's thread.
     */
    public interface IAppConfigListener {
        /**
         * 拉取成功
         */
        void onSuccess();

        /**
         * 拉取失败；
         */
        void onFail();
    }
}
