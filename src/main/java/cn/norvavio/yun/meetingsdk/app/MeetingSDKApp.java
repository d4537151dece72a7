/*
 * Holds process-wide meeting SDK state in one singleton: account details, meeting identifiers, the
 * join state, config and privilege data, and the host callbacks. Most account and meeting setters
 * write both a field and a SharedPreferences entry, often hex-encoded through
 * AESUtil.defaultEncodeHex, and the matching getters refill an empty field from that entry, so
 * values outlive the process until something clears them. init stores the Context and initialises
 * AppUtil, and every preference call passes AppUtil.getApp() as its context. Join progress runs
 * through setMeetingState and the callBackEnterMeeting* methods, which notify the client callback
 * or the event bus. release, clearData, clearMeetingData and destroy each wipe a different subset
 * of this state.
 */
package cn.norvavio.yun.meetingsdk.app;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meeting.common.language.MultiLanguage;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.util.ChannelUtil;
import cn.norvavio.yun.meeting.common.util.MeetingLiveData;
import cn.norvavio.yun.meetingbase.bean.SDKConfigBean;
import cn.norvavio.yun.meetingbase.bean.SDKConfigData;
import cn.norvavio.yun.meetingbase.bean.UserCompanyList;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.util.AESUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ai.protocol.ProtocolActionEnum;
import cn.norvavio.yun.meetingsdk.ai.protocol.CheckAIProtocolAction;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingState;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcConfig;
import cn.norvavio.yun.meetingsdk.bean.user.AccountInfo;
import cn.norvavio.yun.meetingsdk.bean.user.AccountInfoNew;
import cn.norvavio.yun.meetingsdk.bean.user.ManyAccountList;
import cn.norvavio.yun.meetingsdk.bean.wpsplus.WpsPlusPrivilege;
import cn.norvavio.yun.meetingsdk.common.CertificationManager;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.TabMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.dialog.InsufficientPrivilegeDialog;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.OnFrontUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import brimezo.KMixManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * Instances come only from MeetingAppHolder through getInstance, because the constructor is
 * private. Many methods call getInstance() internally, and it returns this same object.
 */
@Keep
public final class MeetingSDKApp implements Observer {
    private static final String TAG = "MeetingSDKApp";
    public static final String HOME_FEEDBACK = "HOME_FEEDBACK";
    public static final String MEETING_MORE_FEEDBACK = "MEETING_MORE_FEEDBACK";
    public static final String MEETING_ERROR_FEEDBACK = "MEETING_ERROR_FEEDBACK";
    /**
     * Message id that the main-thread handler turns into setMeetingState(IDLE).
     * setMeetingState(ENTER_ING) schedules it, so a join that reports nothing else drops back to
     * IDLE.
     */
    private static final int MSG_RESET_ENTER_MEETING_ING = 1001;
    /**
     * Delay in milliseconds before that reset. For example, ENTER_ING set at time 0 with no later
     * state change becomes IDLE at 2500 ms.
     */
    private static final long DELAY_RESET_ENTER_MEETING_ING = 2500;

    /**
     * Set only by init. isPad falls back to its resources and updateSDKConfig skips the remote
     * pull while it is null.
     */
    private Context context;
    /**
     * Kept in memory only. getIP maps null or empty to "".
     */
    private String IP = "";
    private String rtcSDKVersion = "";
    private String userId;
    private String userAvatar;//用户头像
    private String userName;//用户名
    private boolean isCorpAccount;//是否企业用户
    private String companyName;//用户所在企业名称
    /**
     * Any value below 1 counts as unset, and getCompanyId then reloads it from preferences.
     * clearData writes -1 here, which forces that reload.
     */
    private long companyId = 0;//用户所在企业Id
    private String accessCode;//会议码
    private String localUserId;
    private String channel;
    private String meetingUrl;
    private String meetingUA;
    private String linkId;
    private boolean isLoadAccountInfoEd = false;

    /**
     * The RTC and room identifiers below live only in memory. clearMeetingData and clearData reset
     * them to 0 or "", and their getters map null to "".
     */
    private int rtcUserId = 0;
    private String rtcChannel = "";
    private String roomId = "";
    private String roomUserId = "";
    private String companyLogo;//企业图标
    /**
     * Separate from meetingState. Only setInMeeting changes it, and nothing in this class derives
     * it from the join state.
     */
    private boolean isInMeeting = false;
    /**
     * Written by setSdkConfigDataAndCache or loadConfigByCache and read through getSdkConfigData.
     * volatile makes a newly assigned object visible to readers on other threads.
     */
    private volatile SDKConfigData sdkConfigData;
    /**
     * Only setRtcConfig replaces it, and clearData sets it to null.
     */
    private volatile RtcConfig rtcConfig;
    /**
     * Held in memory only and set to null by clearData.
     */
    private ManyAccountList userAccountList;
    private UserCompanyList userCompanyList;

    /**
     * The third-party user id and auth key are memory-only. clearData resets both to "".
     */
    private String thirdUserId;
    private String thirdAuthKey;

    /**
     * Filled by loadWpsPlusPrivilege after a successful response. The equity checks and the max
     * duration and max member getters all read it, and each treats null as no privilege.
     */
    private WpsPlusPrivilege wpsPlusPrivilege;

    /**
     * A synchronized wrapper: single calls lock the list, but iterating it requires holding the
     * list's own lock. getLinkedTVDevices recreates it if it is ever null.
     */
    private List<TVDeviceInfoBean.DataBean> linkedTVDevices = Collections.synchronizedList(new LinkedList<>());
    /**
     * In-memory copy of the TV record persisted under "tv-device-info". getTVDeviceInfo loads it
     * lazily and setTVDeviceInfo replaces both copies.
     */
    private TVDeviceInfoBean.DataBean mTVDeviceInfo;

    /**
     * Privatized deployments decide by the ASR privilege, which needs loaded privilege data. Every
     * other deployment decides by the corporate-account flag read from preferences.
     */
    public boolean canShowASR() {
        if (CommonApp.INSTANCE.isPrivatization()) {
            return isASREquity();
        } else {
            return isCorpAccount();
        }
    }

    /**
     * The checks run in a fixed order. The remote AI switch comes first, then third-party mode
     * always returns false. Last, privatized deployments need AI equity and others need a
     * corporate account.
     */
    public boolean canShowAI() {
        if (!SDKConfigManager.getInstance().isEnableAI()) {
            return false;
        }
        if (CommonApp.INSTANCE.isThird()) {
            return false;
        }
        if (CommonApp.INSTANCE.isPrivatization()) {
            return isAIEquity();
        } else {
            return isCorpAccount();
        }
    }

    /**
     * Session value persisted encoded under "sid" and restored lazily by getWpsSid. getVerifiedKey
     * also appends it to build a preference key.
     */
    @Deprecated
    private String wpsSid;

    /**
     * getFragmentCallback supplies the host activity for the privilege dialogs and protocol
     * checks. The AI and ASR checks call getHostActivity on it without a null check, so it must be
     * set before they run.
     */
    private IFragmentCallback fragmentCallback;
    /**
     * Receives logout, account-count queries and join-state reports. release sets it back to null.
     */
    private IWebMeetingCallback clientCallback;
    /**
     * When set, getInsufficientCb prefers it over clientCallback for privilege prompts. release
     * leaves it untouched.
     */
    private IWebMeetingCallback clientCallbackByTab;

    /**
     * A meeting code kept in memory only. clearData resets it to "".
     */
    private String waitAccessCode = "";
    /**
     * Bound to the main looper, so the delayed reset runs on the UI thread whichever thread called
     * setMeetingState.
     */
    private Handler mainHandler;
    private MeetingState meetingState;
    /**
     * Switching it on posts the same SUCCESS event that MEETING_ING posts.
     */
    private boolean isShareCastIng;

    /**
     * The handler callback returns true for every message, so every message counts as handled, but
     * only MSG_RESET_ENTER_MEETING_ING has an effect. The state starts as IDLE.
     */
    private MeetingSDKApp() {
        mainHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_RESET_ENTER_MEETING_ING) {
                LogUtil.d(TAG, "Main handler msg is MSG_RESET_ENTER_MEETING_ING");
                setMeetingState(MeetingState.IDLE);
            }
            return true;
        });
        this.meetingState = MeetingState.IDLE;
        this.isShareCastIng = false;
    }

    /**
     * ENTER_ING is the only state with a timeout, and MEETING_ING is the only state that posts a
     * SUCCESS event.
     */
    public enum MeetingState {
        IDLE,//空闲
        ENTER_ING,//加入会议中
        MEETING_ING//会议中
    }

    /**
     * The order matters: the context and AppUtil come first, then the debug flag and version
     * names. A non-empty privatization config URL switches privatization on. The bridge flags are
     * copied only when KMeeting already holds an init config, and the HTTP manager is initialised
     * last. The method returns this, so calls can be chained.
     */
    public MeetingSDKApp init(@NonNull Context context) {
        this.context = context;
        AppUtil.init(context);

        // Reads isDebug at this moment, so setDebug must run before init for init to pass the
        // value on.
        AppUtil.setDebug(isDebug());
        AppUtil.setAppVersionName(MeetingAppUtil.getAppVersionName());
        AppUtil.setMeetingSdkVersionName("2.04.330");

        String privatization = WpsServiceEntry.INSTANCE.getPrivatizationConfigUrl();
        Log.d(TAG, "init | privatizationUrl = " + privatization);
        CommonApp.INSTANCE.setPrivatization(!TextUtils.isEmpty(privatization));
        if (KMeeting.getInstance().getInitConfig() != null) {
            CommonApp.INSTANCE.setBridge(KMeeting.getInstance().getInitConfig().isBridge);
        }
        if (KMeeting.getInstance().getInitConfig() != null) {
            CommonApp.INSTANCE.setBridgeSocket(KMeeting.getInstance().getInitConfig().isBridgeSocket);
        }

        MeetingCommonHttpManager.getInstance().init();

        Log.d(TAG, "init | isPad = " + isPad());
        return this;
    }

    public String getMeetingSDKVersion() {
        return "2.04.330";
    }

    /**
     * An empty id removes the "user_id" key instead of storing an empty string. getWpsUserId then
     * finds no cache and returns "".
     */
    public MeetingSDKApp setWpsUserId(String mWpsUserId) {
        this.userId = mWpsUserId;
        if (TextUtils.isEmpty(mWpsUserId)) {
            SharedPrefsUtils.remove(AppUtil.getApp(), "user_id");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "user_id", AESUtil.defaultEncodeHex(mWpsUserId));
        }
        return this;
    }

    /**
     * Fills an empty field from the encoded "user_id" entry, then maps a null or invalid string to
     * "". The decoded value is cached for later calls.
     */
    public String getWpsUserId() {
        if (TextUtils.isEmpty(userId)) {
            String userIdCache = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "user_id");
            if (!TextUtils.isEmpty(userIdCache)) {
                this.userId = AESUtil.defaultDecodeHex(userIdCache);
            }
        }
        if (CommonUtil.isStrNotNull(userId)) {
            return userId;
        } else {
            return "";
        }
    }

    /**
     * Parses the string id and returns 0 on any parse failure. For example, "12345" gives 12345,
     * while "" or "abc" gives 0.
     */
    public long getWpsUserIdLong() {
        String wpsUserId = getWpsUserId();
        try {
            return Long.parseLong(wpsUserId);
        } catch (Exception el) {
        }
        return 0L;
    }

    public void setRtcSDKVersion(String rtcSDKVersion) {
        this.rtcSDKVersion = rtcSDKVersion;
    }

    public String getRtcSDKVersion() {
        if (TextUtils.isEmpty(rtcSDKVersion)) {
            return "";
        }
        return rtcSDKVersion;
    }

    public String getIP() {
        if (TextUtils.isEmpty(IP)) {
            return "";
        }
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Checks the web meeting activity, not the tab activity.
     */
    public boolean isPad() {
        return isPad(false);
    }

    /**
     * 判断是否为 Pad，优先读取会议 Activity 的资源，失败时回退到默认 Context
     */
    public boolean isPad(boolean isTab) {
        // The activity's class name plus its identity hash in hex, used only in the log line so
        // log entries can tell activities apart.
        String activityDesc = "unavailable";
        String fallbackReason;
        Exception activityException;
        try {
            FragmentActivity meetingActivity;
            if (isTab) {
                meetingActivity = TabMeetingWrapManager.getInstance().getMeetingActivity();
            } else {
                meetingActivity = WebMeetingWrapManager.getInstance().getMeetingActivity();
            }
            if (meetingActivity == null) {
                activityDesc = "null";
            } else {
                activityDesc = meetingActivity.getClass().getName() + "@"
                        + Integer.toHexString(System.identityHashCode(meetingActivity));
            }
            // Only a live activity, one that is neither finishing nor destroyed, supplies the
            // meetingbase_ispad resource. Each other case records a reason and falls through to
            // the default context.
            if (meetingActivity == null) {
                fallbackReason = "Activity is null";
            } else if (meetingActivity.isFinishing()) {
                fallbackReason = "Activity is finishing";
            } else if (meetingActivity.isDestroyed()) {
                fallbackReason = "Activity is destroyed";
            } else {
                boolean pad = meetingActivity.getResources().getBoolean(R.bool.meetingbase_ispad);
                logPadCheck(isTab, "source=Activity, activity=" + activityDesc + ", fallbackReason=none, isPad=" + pad, null, null);
                return pad;
            }
            // No exception in this branch, so the fallback log carries no activity stack trace.
            activityException = null;
        } catch (Exception e) {
            fallbackReason = "Failed to get Activity or read its resources (" + e.getClass().getSimpleName() + ")";
            activityException = e;
        }
        // Fallback path: read the same boolean resource from the context stored by init.
        String fallbackLog = "source=defaultContext, activity=" + activityDesc + ", fallbackReason=" + fallbackReason;
        try {
            Context context = this.context;
            // The context is null when init never ran, and the answer is then false.
            if (context == null) {
                logPadCheck(isTab, fallbackLog + ", defaultContext is null, isPad=false", activityException, null);
                return false;
            }
            boolean pad = context.getResources().getBoolean(R.bool.meetingbase_ispad);
            logPadCheck(isTab, fallbackLog + ", context=" + context.getClass().getName() + ", isPad=" + pad, activityException, null);
            return pad;
        } catch (Exception e) {
            logPadCheck(isTab, fallbackLog + ", default resources unavailable (" + e.getClass().getSimpleName() + "), isPad=false",
                    activityException, e);
            return false;
        }
    }

    /**
     * Always writes one info line with the mode and details. Each non-null exception adds its own
     * error entry with a stack trace, so a fallback can be told apart from a failed read.
     */
    private void logPadCheck(boolean isTab, String detail, Exception activityException, Exception defaultException) {
        String message = "isPad | mode=" + (isTab ? "Tab" : "Web") + ", " + detail;
        LogUtil.i(TAG, message);
        if (activityException != null) {
            LogUtil.e(TAG, message + " | Failed to get Activity or read its resources", activityException);
        }
        if (defaultException != null) {
            LogUtil.e(TAG, message + " | Failed to read default resources", defaultException);
        }
    }

    public IFragmentCallback getFragmentCallback() {
        return fragmentCallback;
    }

    public MeetingSDKApp setFragmentCallback(IFragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
        return this;
    }

    public IWebMeetingCallback getClientCallback() {
        return clientCallback;
    }

    /**
     * Returns true only outside a meeting on a phone. Inside a meeting or on a pad the result is
     * false. If the wrap lookup throws, for example because no wrap exists, the answer is just
     * !isPad.
     */
    public boolean isDarkUiEnable() {
        try {
            WebMeetingWrap webMeetingWrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
            boolean inMeeting = webMeetingWrap.isInMeeting();
            boolean enable = inMeeting || AppUtil.getInstance().isPad();
            return !enable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !AppUtil.getInstance().isPad();
    }

    /**
     * Checks the channel set through setChannel. isInner instead checks the SDK channel held by
     * ChannelUtil.
     */
    public boolean isTestClient() {
        return CommonUtil.isStrValid(channel) && channel.contains("inner");
    }

    /**
     * Decides by the package name suffix alone, so any package ending in "tv" counts. A null
     * application gives false.
     */
    public boolean isTV() {
        Context app = AppUtil.getApp();
        if (app == null) {
            return false;
        }
        return app.getPackageName() != null && app.getPackageName().endsWith("tv");
    }

    public MeetingSDKApp setClientCallback(IWebMeetingCallback clientCallback) {
        this.clientCallback = clientCallback;
        return this;
    }

    public MeetingSDKApp setClientCallbackByTab(IWebMeetingCallback clientCallbackByTab) {
        this.clientCallbackByTab = clientCallbackByTab;
        return this;
    }

    /**
     * Pushes the current KMeeting language to the matching view model in third-party or mix mode.
     * In mix mode it does so only once KMixManager.viewModel exists. setWpsSid calls it after the
     * language cookie is set up.
     */
    private void setCydeLixLanguage() {
        if (CommonApp.INSTANCE.isThird()) {
            String curLanguage = KMeeting.getInstance().getLanguage();
            LogUtil.d(TAG, "setCydeLixLanguage | curLanguage = " + curLanguage);
            BrimeZoViewModel.Companion.getInstance().setLanguage(curLanguage);
        } else if (CommonApp.INSTANCE.isMix()) {
            String curLanguage = KMeeting.getInstance().getLanguage();
            LogUtil.d(TAG, "setCydeLixLanguage | curLanguage = " + curLanguage);
            // 混流语言设置
            if (KMixManager.viewModel != null){
                KMixManager.viewModel.setLanguage(curLanguage);
            }
        }
    }

    /**
     * Both the function-config flag 32 and the SDK config switch must allow sharing. Both values
     * are logged for diagnosis.
     */
    public boolean isCanScreenShare() {
        boolean isShareAvailable = FunctionConfigManager.getInstance().isFuncAvailable(32);
        boolean isCanShare = SDKConfigManager.getInstance().isEnableShareScreen();
        LogUtil.d(TAG, "isCanScreenShare isShareAvailable = " + isShareAvailable + " isCanShare = " + isCanShare);
        return isShareAvailable && isCanShare;
    }

    public boolean isShareCastIng() {
        return isShareCastIng;
    }

    /**
     * Setting true posts an EnterMeetingStateBean with SUCCESS on EventBusHelper, the same notice
     * MEETING_ING sends. Setting false only stores the flag.
     */
    public void setShareCastIng(boolean shareCastIng) {
        LogUtil.d(TAG, "setShareCastIng | value = " + shareCastIng);
        isShareCastIng = shareCastIng;
        if (isShareCastIng) {
            LogUtil.d(TAG, "setShareCastIng | send notify in cast");
            EnterMeetingStateBean enterMeetingStateBean = new EnterMeetingStateBean(EnterMeetingState.SUCCESS, 0, "");
            EventBusHelper.getInstance().post(enterMeetingStateBean);
        }
    }

    /**
     * Three gates run in order: pad only, then function-config flag 38, then the SDK config
     * switch. The first one that fails logs its reason and returns false.
     */
    public boolean isEnableWhiteboard() {
        boolean pad = getInstance().isPad();
        if (!pad) {
            LogUtil.d(TAG, "whiteboard is only available on pad");
            return false;
        }
        boolean whiteboardAvailable = FunctionConfigManager.getInstance().
                isFuncAvailable(38);
        if (!whiteboardAvailable) {
            LogUtil.d(TAG, "whiteboard function is not available");
            return false;
        }
        boolean isEnableWhiteboard = SDKConfigManager.getInstance().isEnableWhiteboard();
        LogUtil.d(TAG, "enable_whiteboard = " + isEnableWhiteboard);
        return isEnableWhiteboard;
    }

    /**
     * Needs both the whiteboard gates and the screen-share gates.
     */
    public boolean isEnableWhiteboardShare() {
        return isEnableWhiteboard() && isCanScreenShare();
    }

    /**
     * Unlike setWpsUserId, an empty id stores an empty string instead of removing the key.
     */
    public MeetingSDKApp setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
        if (TextUtils.isEmpty(localUserId)) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "local_user_id", "");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "local_user_id", AESUtil.defaultEncodeHex(localUserId));
        }
        return this;
    }

    /**
     * Decodes whatever "local_user_id" holds whenever the field is empty, including the empty
     * string written by the setter, then maps null or invalid to "".
     */
    public String getLocalUserId() {
        if (TextUtils.isEmpty(localUserId)) {
            localUserId = AESUtil.defaultDecodeHex(SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "local_user_id"));
        }
        if (CommonUtil.isStrNotNull(localUserId)) {
            return localUserId;
        } else {
            return "";
        }
    }

    public void setWaitAccessCode(String accessCode) {
        LogUtil.d(TAG, "setWaitAccessCode | accessCode = " + accessCode);
        waitAccessCode = accessCode;
    }

    public String getWaitAccessCode() {
        return waitAccessCode;
    }

    /**
     * null becomes "" in memory and other values are trimmed. An empty code writes "" to the
     * "access_code" entry, so a later getAccessCode finds no cache.
     */
    public MeetingSDKApp setAccessCode(String accessCode) {
        this.accessCode = accessCode == null ? "" : accessCode.trim();
        if (TextUtils.isEmpty(accessCode)) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "access_code", "");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "access_code", AESUtil.defaultEncodeHex(accessCode));
        }
        return this;
    }

    /**
     * Any pending reset is cancelled first, so only the newest ENTER_ING timer counts. For
     * example, ENTER_ING at 0 s followed by MEETING_ING at 1 s never resets. ENTER_ING at 0 s and
     * again at 2 s resets at 4.5 s.
     */
    public void setMeetingState(MeetingState meetingState) {
        LogUtil.d(TAG, "setMeetingState | state = " + meetingState);
        this.meetingState = meetingState;
        mainHandler.removeMessages(MSG_RESET_ENTER_MEETING_ING);
        if (meetingState == MeetingState.ENTER_ING) {
            LogUtil.d(TAG, "setMeetingState | send reset data delay 2500L");
            mainHandler.sendEmptyMessageDelayed(MSG_RESET_ENTER_MEETING_ING, DELAY_RESET_ENTER_MEETING_ING);
        }
        // Posts SUCCESS on the event bus so subscribers learn that the meeting was entered.
        if (meetingState == MeetingState.MEETING_ING) {
            LogUtil.d(TAG, "setMeetingState | send notify in meeting");
            EnterMeetingStateBean enterMeetingStateBean = new EnterMeetingStateBean(EnterMeetingState.SUCCESS, 0, "");
            EventBusHelper.getInstance().post(enterMeetingStateBean);
        }
    }

    /**
     * Logs on every read, and the state can change afterwards through the delayed reset.
     */
    public MeetingState getMeetingState() {
        LogUtil.d(TAG, "getMeetingState | cur meeting state is " + meetingState);
        return meetingState;
    }

    /**
     * Fills an empty field from the encoded "access_code" entry, skips an empty cache, and maps
     * null or invalid to "".
     */
    public String getAccessCode() {
        if (TextUtils.isEmpty(accessCode)) {
            String accessCodeCache = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "access_code");
            if (!TextUtils.isEmpty(accessCodeCache)) {
                this.accessCode = AESUtil.defaultDecodeHex(accessCodeCache);
            }
        }
        if (CommonUtil.isStrNotNull(accessCode)) {
            return accessCode;
        } else {
            return "";
        }
    }

    /**
     * Follows the same null-to-"" and trimming rules as setAccessCode. An empty id writes "" under
     * "link_id".
     */
    public MeetingSDKApp setLinkId(String linkId) {
        this.linkId = linkId == null ? "" : linkId.trim();

        if (TextUtils.isEmpty(linkId)) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "link_id", "");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "link_id", AESUtil.defaultEncodeHex(linkId));
        }
        return this;
    }

    /**
     * Restores the field from the encoded "link_id" entry only when the field is empty and the
     * cache is not.
     */
    public String getLinkId() {
        if (TextUtils.isEmpty(this.linkId)) {
            String linkIdCache = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "link_id");
            if (!TextUtils.isEmpty(linkIdCache)) {
                this.linkId = AESUtil.defaultDecodeHex(linkIdCache);
            }
        }
        if (CommonUtil.isStrNotNull(linkId)) {
            return linkId;
        } else {
            return "";
        }
    }

    /**
     * Always returns a non-null list, creating a new synchronized list if the field was cleared.
     */
    public List<TVDeviceInfoBean.DataBean> getLinkedTVDevices() {
        if (linkedTVDevices == null) {
            linkedTVDevices = Collections.synchronizedList(new LinkedList<>());
        }
        return linkedTVDevices;
    }

    /**
     * 获取已经连接的电视信息
     *
     * @return 若无，则返回null
     */
    public TVDeviceInfoBean.DataBean getTVDeviceInfo() {
        // Only the first call, or any call after a failed load, touches preferences. An empty or
        // undecodable entry, or bad JSON, returns null and leaves the cache empty, so the next
        // call tries again.
        if (mTVDeviceInfo == null) {
            try {
                String info = AESUtil.defaultDecodeHex(SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "tv-device-info"));
                if (TextUtils.isEmpty(info)) {
                    return null;
                }
                Gson gson = new Gson();
                // A record restored from preferences is marked deviceOffline, so isAudioDeviceByTv
                // and isCameraDeviceByTv stay false until setTVDeviceInfo stores a fresh record.
                mTVDeviceInfo = gson.fromJson(info, TVDeviceInfoBean.DataBean.class);
                //默认我们都认为上次连接的是离线的
                mTVDeviceInfo.deviceOffline = true;
            } catch (Exception e) {
                return null;
            }
        }
        LogUtil.d(TAG, "getTVDeviceInfo() result = " + (mTVDeviceInfo == null ? "null" : mTVDeviceInfo.deviceId));
        return mTVDeviceInfo;
    }

    /** True while an online linked TV carries the meeting's audio (its config's audio_device is 1). */
    public boolean isAudioDeviceByTv() {
        TVDeviceInfoBean.DataBean tv = getTVDeviceInfo();
        return tv != null && !tv.deviceOffline && tv.deviceConfig != null && tv.deviceConfig.audioDevice == 1;
    }

    /** True while an online linked TV carries the meeting's camera (its config's camera_device is 1). */
    public boolean isCameraDeviceByTv() {
        TVDeviceInfoBean.DataBean tv = getTVDeviceInfo();
        return tv != null && !tv.deviceOffline && tv.deviceConfig != null && tv.deviceConfig.cameraDevice == 1;
    }

    /**
     * 设置已经连接的电视管理
     *
     * @param mTVDeviceInfo 连接结果
     * @return SDKApp
     */
    public MeetingSDKApp setTVDeviceInfo(TVDeviceInfoBean.DataBean mTVDeviceInfo) {
        // A null record writes "" so later reloads return null. A non-null record is stored as
        // Gson JSON, then encoded, and the in-memory copy keeps whatever deviceOffline value the
        // caller set.
        LogUtil.d(TAG, "setTVDeviceInfo | TVDeviceInfo = " + (mTVDeviceInfo == null ? "null" : mTVDeviceInfo.deviceId));
        this.mTVDeviceInfo = mTVDeviceInfo;
        if (mTVDeviceInfo == null) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "tv-device-info", "");
        } else {
            Gson gson = new Gson();
            String info = gson.toJson(mTVDeviceInfo);
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "tv-device-info", AESUtil.defaultEncodeHex(info));
        }
        return this;
    }

    /**
     * There is no empty check here: the name is always encoded and written.
     */
    public MeetingSDKApp setUserName(String mUserName) {
        this.userName = mUserName;
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "user_name", AESUtil.defaultEncodeHex(mUserName));
        return this;
    }

    public MeetingSDKApp setUserAvatar(String mUserAvatar) {
        // The avatar passes through EntryUrlBuilder.replaceEntry before it is stored, so
        // getUserAvatar returns the replaced URL, not the raw argument.
        this.userAvatar = EntryUrlBuilder.replaceEntry(mUserAvatar);
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "user_avatar", AESUtil.defaultEncodeHex(userAvatar));
        return this;
    }


    /**
     * The flag is stored as a plain boolean preference, and that stored value is what
     * isCorpAccount reads back.
     */
    public MeetingSDKApp setIsCorpAccount(boolean mIsCorpAccount) {
        LogUtil.d(TAG, "setIsCorpAccount result is " + mIsCorpAccount);
        this.isCorpAccount = mIsCorpAccount;
        SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(), "user_is_corp", isCorpAccount);
        return this;
    }

    /**
     * Rereads "user_is_corp" on every call, default false, and overwrites the field. The
     * preference therefore always wins over anything held in memory.
     */
    public boolean isCorpAccount() {
        isCorpAccount = SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(), "user_is_corp", false);
        LogUtil.d(TAG, "isCorpAccount result is " + isCorpAccount);
        return isCorpAccount;
    }

    /**
     * The company name is stored unencoded under "user_corp_name", unlike the user fields.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        if (TextUtils.isEmpty(companyName)) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "user_corp_name", "");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "user_corp_name", companyName);
        }
    }

    /**
     * isWPS, isKDoc, isWoa and isKMeeting all classify the stored meeting UA, so they depend on
     * setMeetingUA or its cached value.
     */
    public boolean isWPS() {
        return AppUtil.isWPS(getMeetingUA());
    }

    public boolean isKDoc() {
        return AppUtil.RUN_ENV.K_DOS.equals(getMeetingUA());
    }

    public boolean isWoa() {
        return AppUtil.isWOA(getMeetingUA());
    }

    public boolean isKMeeting() {
        return AppUtil.isKMeeting(getMeetingUA());
    }

    /**
     * Uses the SDK channel from ChannelUtil, not the channel field used by isTestClient.
     */
    public boolean isInner() {
        String clientChannel = ChannelUtil.Companion.getChannelToSDK().getChannel();
        if (clientChannel != null && clientChannel.contains("inner"))
            return true;
        return false;
    }

    /**
     * Restores from "user_corp_name" when empty, then maps null or empty to "".
     */
    public String getCompanyName() {
        if (TextUtils.isEmpty(companyName)) {
            companyName = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "user_corp_name");
        }
        if (TextUtils.isEmpty(companyName)) {
            return "";
        }
        return companyName;
    }

    /**
     * The logo is stored unencoded under "user_corp_logo". Empty input stores "".
     */
    public void setCompanyLogo(String logo) {
        this.companyLogo = logo;
        if (TextUtils.isEmpty(logo)) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "user_corp_logo", "");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "user_corp_logo", logo);
        }
    }

    public String getCompanyLogo() {
        if (TextUtils.isEmpty(companyLogo)) {
            companyLogo = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "user_corp_logo");
        }
        if (TextUtils.isEmpty(companyLogo)) {
            return "";
        }
        return companyLogo;
    }

    /**
     * Values below 1 are persisted as 0, but the field keeps the raw value. For example,
     * clearData's -1 leaves the field at -1 and the preference at 0, so getCompanyId reloads and
     * finds nothing.
     */
    public void setCompanyId(long companyIds) {
        this.companyId = companyIds;
        if (companyIds < 1) {
            SharedPrefsUtils.setLongPreference(AppUtil.getApp(), "user_corp_id_long", 0);
        } else {
            SharedPrefsUtils.setLongPreference(AppUtil.getApp(), "user_corp_id_long", companyIds);
        }
    }

    /**
     * Reads the long key first, then the older int key "user_corp_id". For example, long key 0 and
     * legacy int 77 returns 77 and copies 77 to the long key, so the next reload hits directly.
     * When neither key holds a value, the result is 0.
     */
    public long getCompanyId() {
        if (companyId < 1) {
            companyId = SharedPrefsUtils.getLongPreference(AppUtil.getApp(), "user_corp_id_long", 0);
            if (companyId < 1) {
                // 兼容旧版本以 int 保存的企业 Id
                int intId = SharedPrefsUtils.getIntegerPreference(AppUtil.getApp(), "user_corp_id", 0);
                companyId = intId;
                if (companyId >= 1) {
                    SharedPrefsUtils.setLongPreference(AppUtil.getApp(), "user_corp_id_long", companyId);
                }
            }
        }
        return companyId;
    }

    /**
     * Builds the preference key "user_is_verified_" plus the sid when one is set. destroy removes
     * this key, so the sid must still be present then for the right key to be built.
     */
    private String getVerifiedKey() {
        String vk = "user_is_verified_";
        String sid = MeetingSDKApp.getInstance().wpsSid;
        if (!TextUtils.isEmpty(sid)) {
            vk = vk + sid;
        }
        return vk;
    }

    /**
     * Trims and publishes the UA to CommonApp as well. The preference receives the argument as
     * passed.
     */
    public synchronized MeetingSDKApp setMeetingUA(String meetingUA) {
        this.meetingUA = meetingUA == null ? "" : meetingUA.trim();
        CommonApp.INSTANCE.setUa(this.meetingUA);
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "ua", meetingUA);
        return this;
    }

    /**
     * Refills an empty field from the "ua" preference. Unlike the other getters, it returns that
     * value without mapping null to "".
     */
    public String getMeetingUA() {
        if (TextUtils.isEmpty(meetingUA)) {
            meetingUA = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "ua");
        }
        return meetingUA;
    }

    /**
     * Restores from the encoded "url" entry and trims it whenever the field is empty, then maps
     * null or invalid to "".
     */
    public String getMeetingUrl() {
        if (TextUtils.isEmpty(meetingUrl)) {
            this.meetingUrl = AESUtil.defaultDecodeHex(SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "url")).trim();
        }
        if (CommonUtil.isStrNotNull(meetingUrl)) {
            return meetingUrl;
        } else {
            return "";
        }
    }

    /**
     * null becomes "" in memory and other values are trimmed. An empty URL writes "" under "url".
     */
    public MeetingSDKApp setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl == null ? "" : meetingUrl.trim();
        if (TextUtils.isEmpty(meetingUrl)) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "url", "");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "url", AESUtil.defaultEncodeHex(meetingUrl));
        }
        return this;
    }

    /**
     * Builds the feedback query in a fixed order: product_id picks the pad or phone id, then
     * app_type, app_name by feedback type, app_dist by UA, the URL-encoded app name, and the SDK
     * version. For example, a pad and HOME_FEEDBACK on a woa UA gives
     * product_id=2000080&app_type=android-client&app_name=home_me&app_dist=woa&product_name=... An
     * unknown type or UA leaves app_name or app_dist empty.
     */
    public String getHelpAndFeedbackUrl(@FeedbackType String feedbackType) {
        StringBuilder url = new StringBuilder();
        url.append("https://get.norvavio.cn/feedback/m");
        url.append("?" + "product_id=");
        if (MeetingSDKApp.getInstance().isPad()) {
            url.append("2000080"); // pad
        } else {
            url.append("3000071"); // phone
        }
        url.append("&app_type=android-client");
        url.append("&app_name=");
        switch (feedbackType) {
            case HOME_FEEDBACK:
                url.append("home_me");
                break;
            case MEETING_MORE_FEEDBACK:
                url.append("meeting_more");
                break;
            case MEETING_ERROR_FEEDBACK:
                url.append("meeting_error");
                break;
        }
        url.append("&app_dist=");
        if (isWoa()) {
            url.append("woa");
        } else if (isWPS()) {
            url.append("wps");
        } else if (isKDoc()) {
            url.append("kdocs");
        } else if (isKMeeting()) {
            url.append("meeting");
        }

        url.append("&product_name=");
        url.append(Uri.encode(AppUtil.getInstance().getAppName()));
        url.append("&app_version=");
        url.append(MeetingSDKApp.getInstance().getMeetingSDKVersion());

        String feedbackUrl = url.toString().trim();
        LogUtil.d(TAG, "type: " + feedbackType + " ,feedback url : " + feedbackUrl);
        return feedbackUrl;
    }

    public ManyAccountList getUserAccountList() {
        return userAccountList;
    }

    public void setUserAccountList(ManyAccountList userAccountList) {
        this.userAccountList = userAccountList;
    }

    public String getDeviceId() {
        return AppUtil.getDeviceId();
    }

    /**
     * Overseas builds take the host from EntryUrlBuilder, and other builds use a fixed host. The
     * query carries the privilege name and the current company id. For example, privilege
     * "saas_meeting_aisummary" with company 77 ends in
     * ?id=upgrade_priv&privilege=saas_meeting_aisummary&comp_id=77.
     */
    public String getInsufficientUrl(String privilege) {
        String url;
        if (CommonApp.INSTANCE.isOverseas()) {
            url = EntryUrlBuilder.replaceEntry("$entry(plus)$/");
        } else {
            url = "https://plus.norvavio.cn/";
        }
        LogUtil.d(TAG, "getUrl | replacedHost = " + url + "  privilegeName = "+ privilege);
        String insufficientUrl = url + "fab/wps_frame/?id=upgrade_priv&privilege=" + privilege + "&comp_id=" + getInstance().getCompanyId();
        LogUtil.d(TAG, "getUrl | url = "+ insufficientUrl);
        return insufficientUrl;
    }

    public void setRtcUserId(int rtcUserId) {
        this.rtcUserId = rtcUserId;
    }

    public int getRtcUserId() {
        return rtcUserId;
    }

    public void setRtcChannel(String rtcChannel) {
        this.rtcChannel = rtcChannel;
    }

    public String getRtcChannel() {
        if (TextUtils.isEmpty(rtcChannel)) {
            return "";
        }
        return rtcChannel;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        if (TextUtils.isEmpty(roomId)) {
            return "";
        }
        return roomId;
    }


    public void setRoomUserId(String roomUserId) {
        this.roomUserId = roomUserId;
    }

    public String getRoomUserId() {
        if (TextUtils.isEmpty(roomUserId)) {
            return "";
        }
        return roomUserId;
    }

    @Deprecated
    public String getWpsSid() {
        if (TextUtils.isEmpty(wpsSid)) {
            wpsSid = AESUtil.defaultDecodeHex(SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "sid"));
        }
        return wpsSid;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Propagates the channel to AppUtil and to ChannelUtil's client channel, and fixes the SDK
     * channel to "kmeeting" on every call.
     */
    public synchronized void setChannel(String channel) {
        AppUtil.setChannel(channel);
        ChannelUtil.Companion.setClientChannel(channel);
        ChannelUtil.Companion.setSdkChannel("kmeeting");
        this.channel = channel;
    }

    /**
     * False whenever no valid channel has been set, even if both values are null.
     */
    public boolean isChannelIn(String channel) {
        return CommonUtil.isStrValid(this.channel) && Objects.equals(channel, this.channel);
    }

    /**
     * Does nothing without a client callback. A host activity is required before either branch
     * runs: WOA hosts open the upgrade URL in the host web view, and other hosts show
     * InsufficientPrivilegeDialog on the host activity.
     */
    public void showInsufficientPrivilegeDialog(String privilegeName) {
        IWebMeetingCallback insufficientCb = getInsufficientCb();
        if (insufficientCb == null) return;

        String insufficientUrl = getInsufficientUrl(privilegeName);
        if (getFragmentCallback() == null || getFragmentCallback().getHostActivity() == null) {
            LogUtil.d(TAG, "showInsufficientPrivilegeDialog activity is null | privilegeName = " + privilegeName);
        } else {
            LogUtil.d(TAG, "showInsufficientPrivilegeDialog start | privilegeName = " + privilegeName);
            if (AppUtil.isWOA()) {
                insufficientCb.openHostWebView(insufficientUrl);
            } else {
                InsufficientPrivilegeDialog.Companion.newInstance(privilegeName).show(getFragmentCallback().getHostActivity().getSupportFragmentManager(), "InsufficientPrivilegeDialog");
            }
        }
    }

    /**
     * The tab callback takes priority, so once setClientCallbackByTab holds a value, privilege
     * prompts never go through clientCallback.
     */
    private IWebMeetingCallback getInsufficientCb() {
        IWebMeetingCallback insufficientCb = null;
        if (this.clientCallbackByTab != null) {
            insufficientCb = this.clientCallbackByTab;
        } else {
            insufficientCb = this.clientCallback;
        }
        return insufficientCb;
    }

    /**
     * Same prompt as the other overload, but an explicit activity is used first. The fragment
     * callback's host activity serves only as a fallback, and when neither exists the call just
     * logs.
     */
    public void showInsufficientPrivilegeDialog(FragmentActivity activity, String privilegeName) {
        IWebMeetingCallback insufficientCb = getInsufficientCb();
        if (insufficientCb == null) return;

        String insufficientUrl = getInsufficientUrl(privilegeName);
        if (activity != null) {
            LogUtil.d(TAG, "activity != null showInsufficientPrivilegeDialog start | privilegeName = " + privilegeName);
            if (AppUtil.isWOA()) {
                insufficientCb.openHostWebView(insufficientUrl);
            } else {
                InsufficientPrivilegeDialog.Companion.newInstance(privilegeName).show(activity.getSupportFragmentManager(), "InsufficientPrivilegeDialog");
            }
        } else if (getFragmentCallback() != null && getFragmentCallback().getHostActivity() != null) {
            LogUtil.d(TAG, "showInsufficientPrivilegeDialog start | privilegeName = " + privilegeName);
            if (AppUtil.isWOA()) {
                insufficientCb.openHostWebView(insufficientUrl);
            } else {
                InsufficientPrivilegeDialog.Companion.newInstance(privilegeName).show(getFragmentCallback().getHostActivity().getSupportFragmentManager(), "InsufficientPrivilegeDialog");
            }
        } else {
            LogUtil.d(TAG, "showInsufficientPrivilegeDialog activity is null | privilegeName = " + privilegeName);
        }
    }

    /**
     * Removes the persisted login keys (UA, sid, corp flag, user name, avatar, verified key,
     * company name and both company-id keys) but leaves the meeting keys and "user_id". It then
     * asks for a new certification check, clears front callbacks and config, cancels HTTP requests
     * tagged with this object, and releases UserAccountManager.
     */
    public void destroy() {
        LogUtil.d(TAG, "destroy");
        SharedPrefsUtils.remove(AppUtil.getApp(), "ua");
        SharedPrefsUtils.remove(AppUtil.getApp(), "sid");
        SharedPrefsUtils.remove(AppUtil.getApp(), "user_is_corp");
        SharedPrefsUtils.remove(AppUtil.getApp(), "user_name");
        SharedPrefsUtils.remove(AppUtil.getApp(), "user_avatar");
        SharedPrefsUtils.remove(AppUtil.getApp(), getVerifiedKey());
        SharedPrefsUtils.remove(AppUtil.getApp(), "user_corp_name");
        SharedPrefsUtils.remove(AppUtil.getApp(), "user_corp_id");
        SharedPrefsUtils.remove(AppUtil.getApp(), "user_corp_id_long");

        CertificationManager.getInstance().needInitCheckCertification = true;
        OnFrontUtil.getInstance().clearCallback();
        SDKConfigManager.getInstance().onDestory();
        ConfigApp.INSTANCE.clearData();
        MeetingCommonHttpManager.getInstance().cancelTag(this);
        UserInfoApiManager.getInstance().cancelTag();
        UserAccountManager.getInstance().release();
    }

    /**
     * Delegates logout to the client callback and does nothing when none is set.
     */
    public void requestLogout() {
        if (getClientCallback() != null) {
            getClientCallback().logout();
        }
    }

    public static MeetingSDKApp getInstance() {
        return MeetingAppHolder.getSharedInstance();
    }

    /**
     * Empty input returns at once and keeps the old sid. Otherwise it stores the field and the
     * encoded "sid" entry only; unlike setWpsSid, it does not update CommonApp, ApiServer, the
     * language or the account count.
     */
    public synchronized MeetingSDKApp setWpsSidByInit(String mWpsSid) {
        try {
            if (TextUtils.isEmpty(mWpsSid)) {
                LogUtil.d(TAG, "setWpsSidByInit | wpsSid is null");
                Log.d(TAG, "setWpsSidByInit | wpsSid is null");
                return this;
            }
            LogUtil.d(TAG, "setWpsSidByInit | wpsSid no null start setting");
            Log.d(TAG, "setWpsSidByInit | wpsSid no null start setting");
            this.wpsSid = mWpsSid;
            if (TextUtils.isEmpty(mWpsSid)) {
                SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "sid", "");
            } else {
                SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "sid", AESUtil.defaultEncodeHex(mWpsSid));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "setWpsSidByInit have exception e = ");
            Log.e(TAG, "setWpsSidByInit have exception e = ");
        }
        return this;
    }

    @Deprecated
    public synchronized MeetingSDKApp setWpsSid(String wpsSid) {
        // The order matters: the sid reaches CommonApp and ApiServer before the language cookie
        // and view-model language are set. After that the sid is persisted and the account count
        // is requested from the client callback.
        this.wpsSid = wpsSid;
        CommonApp.INSTANCE.setWpsSid(wpsSid);
        ApiServer.getInstance().setWpsSid(wpsSid);
        try {
            String type = "release";
            LogUtil.i(TAG, "setWpsSid | 获取到的 packType = " + type);
        } catch (Exception e) {
            LogUtil.e(TAG, "setWpsSid | setCookie have exception");
        }

        MultiLanguage.INSTANCE.initLangCookie(context);
        setCydeLixLanguage();
        if (TextUtils.isEmpty(wpsSid)) {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "sid", "");
        } else {
            SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "sid", AESUtil.defaultEncodeHex(wpsSid));
        }
        initAccountCount();
        return this;
    }

    /**
     * 创建用户信息
     *
     * @return AccountInfo
     */
    public AccountInfo createAccountInfo() {
        // Assembles an AccountInfo from the getters, so cached preference values are used when
        // fields are empty. The entry is always marked as current, and null avatar, nickname and
        // company name become "".
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.userid = getWpsUserIdLong();
        accountInfo.avatar_url = getUserAvatar();
        accountInfo.nickname = getUserName();
        accountInfo.company_id = getCompanyId();
        accountInfo.company_name = getCompanyName();
        accountInfo.is_current = true;
        accountInfo.is_company_account = isCorpAccount();
        accountInfo.company_logo = getCompanyLogo();

        if (accountInfo.avatar_url == null)
            accountInfo.avatar_url = "";
        if (accountInfo.nickname == null)
            accountInfo.nickname = "";
        if (accountInfo.company_name == null)
            accountInfo.company_name = "";

        return accountInfo;
    }

    /**
     * null input is ignored. The corporate flag is true when either signal says so:
     * is_company_account false with company_id 77 stores true.
     */
    public void saveUserDetailInfo(AccountInfo info) {
        LogUtil.d(TAG, "saveUserDetailInfo info = " + (info == null ? "null" : info.toString()));
        if (info != null) {
            setWpsUserId(info.userid + "");
            setUserAvatar(info.avatar_url);
            setUserName(info.nickname);
            setIsCorpAccount(info.is_company_account || info.company_id > 0);
            setCompanyId(info.company_id);
            setCompanyName(info.company_name);
            setCompanyLogo(info.company_logo);
        }
    }

    /**
     * Same mapping for the newer bean, except that company name and logo are not written, so
     * earlier values remain.
     */
    public void saveUserDetailInfo(AccountInfoNew info) {
        LogUtil.d(TAG, "saveUserDetailInfo info = " + (info == null ? "null" : info.toString()));
        if (info != null) {
            setWpsUserId(info.userid + "");
            setUserAvatar(info.pic);
            setUserName(info.nickname);
            setIsCorpAccount(info.is_company_account || info.companyid > 0);
            setCompanyId(info.companyid);
        }
    }

    /**
     * 创建用户详情
     *
     * @return GetUserInfoResult
     */
    public GetUserInfoResult createUserDetailInfo() {
        // Builds the chat user record from the same getters and always attaches a Corp with the
        // current company id and name. Null id, avatar and name become "".
        GetUserInfoResult getUserInfoResult = new GetUserInfoResult();
        getUserInfoResult.userID = getWpsUserId();
        getUserInfoResult.avatar = getUserAvatar();
        getUserInfoResult.name = getUserName();
        getUserInfoResult.corp = new GetUserInfoResult.Corp();
        getUserInfoResult.corp.id = getCompanyId();
        getUserInfoResult.corp.name = getCompanyName();

        if (getUserInfoResult.userID == null)
            getUserInfoResult.userID = "";
        if (getUserInfoResult.avatar == null)
            getUserInfoResult.avatar = "";
        if (getUserInfoResult.name == null)
            getUserInfoResult.name = "";

        return getUserInfoResult;
    }

    /**
     * Asks the client callback for the account count and posts the result into accountCount for
     * observerAccountCount subscribers. A throwing callback is logged and ignored.
     */
    private void initAccountCount() {
        if (getClientCallback() != null) {
            try {
                getClientCallback().getAccountNum(accountCount::postValue);
            } catch (Exception e) {
                LogUtil.e(TAG, "getAccountNum error: " + e.getMessage());
            }
        }
    }

    //账号的数量
    private final MeetingLiveData<Integer> accountCount = new MeetingLiveData<>();

    /**
     * Passes the caller's callback straight to the client callback without touching accountCount.
     * Without a client callback the callback is never invoked.
     */
    public void getUserAccountNum(ValueCallback<Integer> callback) {
        IWebMeetingCallback meetingCallback = getClientCallback();
        if (meetingCallback != null) {
            try {
                meetingCallback.getAccountNum(callback);
            } catch (Exception e) {
                LogUtil.e(TAG, "getAccountNum error: " + e.getMessage());
            }
        }
    }

    /**
     * Subscribes the observer for the owner's lifecycle, so it receives later counts posted by
     * initAccountCount.
     */
    public void observerAccountCount(LifecycleOwner lifecycleOwner, androidx.lifecycle.Observer<Integer> observer) {
        if (accountCount == null) {
            return;
        }
        accountCount.observe(lifecycleOwner, observer);
    }


    /**
     * Restores the avatar from the encoded "user_avatar" entry when empty. Unlike getUserName, it
     * does not map null to "".
     */
    public String getUserAvatar() {
        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = AESUtil.defaultDecodeHex(SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "user_avatar"));
        }
        return userAvatar;
    }

    /**
     * Decodes the cache only when the field is empty and the cache is non-empty, then maps null or
     * empty to "".
     */
    public String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            String nameCache = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "user_name");
            if (!TextUtils.isEmpty(nameCache)) {
                this.userName = AESUtil.defaultDecodeHex(nameCache);
            }
        }
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        return userName;
    }

    /**
     * Limits getHelpAndFeedbackUrl arguments to the three feedback constants at compile time.
     * Source retention means nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({HOME_FEEDBACK, MEETING_MORE_FEEDBACK, MEETING_ERROR_FEEDBACK})
    public @interface FeedbackType {
    }

    /**
     * The order: drop the client and fragment callbacks, clear the meeting and company data, then
     * unregister from SimpleEventBus. The tab callback and the user identity fields are kept.
     */
    public void release() {
        LogUtil.d(TAG, "release");
        setClientCallback(null);
        setFragmentCallback(null);
        clearData();
        SimpleEventBus.getInstance().unRegister(this);
    }

    /**
     * In third-party or mix mode the meeting state is left as it is. Every pending handler message
     * is removed, so a scheduled reset to IDLE cannot fire after release. Company id is set to -1,
     * which persists 0.
     */
    private void clearData() {
        LogUtil.d(TAG, "clearData");
        getInstance().setWaitAccessCode("");
        if (!CommonApp.INSTANCE.isThird() && !CommonApp.INSTANCE.isMix()) {
            meetingState = MeetingState.IDLE;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        getInstance().setLinkId("");
        getInstance().setAccessCode("");
        getInstance().setMeetingUrl("");
        getInstance().setRtcUserId(0);
        getInstance().setRtcChannel("");
        getInstance().setRoomId("");
        getInstance().setRoomUserId("");
        getInstance().setUserAccountList(null);
        getInstance().setCompanyId(-1);
        getInstance().setCompanyName("");
        getInstance().setWpsPlusPrivilege(null);
        getInstance().setRtcConfig(null);
        getInstance().setThirdUserId("");
        getInstance().setThirdAuthKey("");
    }

    /**
     * The holder's static field is built when the holder class is first initialised, which happens
     * on the first getSharedInstance call. JVM class initialisation makes that creation happen
     * exactly once.
     */
    public static final class MeetingAppHolder {
        private static final MeetingSDKApp mInstance = new MeetingSDKApp();

        private MeetingAppHolder() {
        }

        static MeetingSDKApp getSharedInstance() {
            return mInstance;
        }
    }

    public boolean isInMeeting() {
        return isInMeeting;
    }

    public void setInMeeting(boolean inMeeting) {
        MeetingSDKApp.this.isInMeeting = inMeeting;
    }

    /**
     * Inverts the SDK config flag that restricts external members.
     */
    public boolean isAllowOutMemEnter() {
        return !SDKConfigManager.getInstance().isExternalMemberJoinRestricted();
    }

    /**
     * Compares the current company id, including any cached value, with a fixed id.
     */
    public boolean isWpsAccount() {
        return getCompanyId() == 41000207L;
    }

    public boolean isDebug() {
        return isDebug;
    }

    private boolean isDebug = false;

    /**
     * Also forwards the flag to AppUtil, so both places agree after init.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
        AppUtil.setDebug(debug);
    }

    @Deprecated
    public void updateWpsSids(String wpsSid) {
        if (wpsSidsLiveData == null) {
            return;
        }
        wpsSidsLiveData.postValue(wpsSid);
    }

    private MeetingLiveData<String> wpsSidsLiveData = new MeetingLiveData<>();

    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Loads the cached config first when none is in memory, then pulls the remote SDK config (only
     * when a context exists), the feature-visibility config, and runs ConfigApp.doAction. Any
     * exception is logged and swallowed, so the later steps are skipped.
     */
    public void updateSDKConfig() {
        try {
            if (sdkConfigData== null) {
                LogUtil.i(TAG, "updateSDKConfig --> current data is null");
                loadConfigByCache();
            } else {
                LogUtil.i(TAG, "updateSDKConfig --> current data no null");
            }
            if (context != null) {
                String packageName = context.getPackageName();
                String versionName = SystemUtil.getVersionName(context);
                LogUtil.d(TAG, "updateSDKConfig packageName = " + packageName + "  versionName = " + versionName);
                SDKConfigManager.getInstance().pullConfig(packageName, versionName, null, true);
            } else {
                LogUtil.d(TAG, "updateSDKConfig application is null");
            }
            FeatureVisibleManager.Companion.getInstance().pullFeatureVisibleConfig(null, true);
            ConfigApp.INSTANCE.doAction();
        } catch (Exception e) {
            LogUtil.e(TAG, "updateSDKConfig have exception");
        }
    }

    /**
     * Parses the "meeting_app_config" JSON into a map keyed by config name and reads the stored
     * user limit, where -1 means absent. For example, an empty config with a limit of 50 yields
     * data holding only the limit 50. With neither present, the field stays unchanged. Parse
     * errors are swallowed.
     */
    private void loadConfigByCache() {
        try {
            String config = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "meeting_app_config");
            LogUtil.i(TAG, "loadConfigByCache --> config = " + config);
            SDKConfigData sdkConfigData = null;
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                Map<String, SDKConfigBean> configMap = gson.fromJson(config, new TypeToken<HashMap<String, SDKConfigBean>>(){}.getType());
                sdkConfigData = new SDKConfigData();
                sdkConfigData.configMap = configMap;
                sdkConfigData.configStr = config;
            }
            int userLimit = SharedPrefsUtils.getIntegerPreference(AppUtil.getApp(), "meeting_user_count_limit", -1);
            LogUtil.i(TAG, "loadConfigByCache --> meetingUserLimit = " + userLimit);
            if (userLimit != -1) {
                if (sdkConfigData == null) {
                    sdkConfigData = new SDKConfigData();
                }
                sdkConfigData.meeting_user_count_limit = userLimit;
            }
            if (sdkConfigData != null) {
                this.sdkConfigData = sdkConfigData;
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null argument clears the in-memory config but keeps the cache, because setAppConfigCache
     * returns early. The default provider is updated only when the data is non-null.
     */
    public void setSdkConfigDataAndCache(SDKConfigData sdkConfigData) {
        LogUtil.d(TAG, "setSdkConfigDataAndCache | configData = " + (sdkConfigData == null ? "null" : sdkConfigData.toString()));
        this.sdkConfigData = sdkConfigData;
        setAppConfigCache(this.sdkConfigData);
        if (this.sdkConfigData != null) {
            CommonApp.INSTANCE.setDefProvider(this.sdkConfigData.meeting_provider);
        }
    }

    /**
     * A null configStr is written as "", and the user limit is always written. loadConfigByCache
     * therefore reads back a limit even when the JSON is empty.
     */
    private void setAppConfigCache(SDKConfigData sdkConfigData) {
        if (sdkConfigData == null) {
            return;
        }
        String configStr = "";
        if (sdkConfigData.configStr != null) {
            configStr = sdkConfigData.configStr;
        }
        LogUtil.d(TAG, "setAppConfigCache --> configStr = " + configStr);
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "meeting_app_config", configStr);
        SharedPrefsUtils.setIntegerPreference(AppUtil.getApp(), "meeting_user_count_limit", sdkConfigData.meeting_user_count_limit);
    }

    public SDKConfigData getSdkConfigData() {
        LogUtil.d(TAG, "getSdkConfigData");
        return sdkConfigData;
    }

    /**
     * Memory only, and clearData sets it to null.
     */
    public void setRtcConfig(RtcConfig rtcConfig) {
        this.rtcConfig = rtcConfig;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        LogUtil.d(TAG, "setThirdUserId | uid = " + thirdUserId);
        this.thirdUserId = thirdUserId;
    }

    public String getThirdAuthKey() {
        return thirdAuthKey;
    }

    public void setThirdAuthKey(String thirdAuthKey) {
        LogUtil.d(TAG, "setThirdAuthKey | authKey is empty = " + TextUtils.isEmpty(thirdAuthKey));
        this.thirdAuthKey = thirdAuthKey;
    }

    public void setWpsPlusPrivilege(WpsPlusPrivilege wpsPlusPrivilege) {
        // Logs only non-null privileges, and null clears the value. The equity checks and
        // max-value getters then report no privilege.
        if (wpsPlusPrivilege != null) LogUtil.d(TAG, "WpsPlusPrivilege = " + wpsPlusPrivilege.toString());
        this.wpsPlusPrivilege = wpsPlusPrivilege;
    }

    //获取最大时长
    public long getWpsPlusMeetingMaxDuration() {
        // -1 means no privilege data or no duration value. Otherwise the stored value is returned
        // unchanged.
        if (wpsPlusPrivilege == null || wpsPlusPrivilege.getKmeeting_max_duration() == null || wpsPlusPrivilege.getKmeeting_max_duration().getValue() == null) {
            return -1;
        }
        return wpsPlusPrivilege.getKmeeting_max_duration().getValue();
    }

    //获取最大参会人数
    public long getWpsPlusMeetingMaxMember() {
        // Same -1 sentinel as the duration getter, applied to the participant privilege.
        if (wpsPlusPrivilege == null || wpsPlusPrivilege.getKmeeting_participants() == null || wpsPlusPrivilege.getKmeeting_participants().getValue() == null) {
            return -1;
        }
        return wpsPlusPrivilege.getKmeeting_participants().getValue();
    }

    /**
     * All times are in epoch seconds. For example, with now 900, effect 800, expire 1000, value 5
     * and consumed 3, the result is true. With consumed 5 it is true only for a trial. An expire
     * time of 0 or less always counts as expired.
     */
    public boolean isAIEquity() {
        boolean result = false;
        if (wpsPlusPrivilege != null && wpsPlusPrivilege.getSaas_meeting_aisummary() != null) {
            long timestamp = System.currentTimeMillis() / 1000;
            //过期
            boolean expire = wpsPlusPrivilege.getSaas_meeting_aisummary().getExpire_time() <= 0 || timestamp > wpsPlusPrivilege.getSaas_meeting_aisummary().getExpire_time();
            //激活
            boolean active = timestamp >= wpsPlusPrivilege.getSaas_meeting_aisummary().getEffect_time();
            //有效的
            boolean isValue = (wpsPlusPrivilege.getSaas_meeting_aisummary().getValue() - wpsPlusPrivilege.getSaas_meeting_aisummary().getConsumed()) > 0;
            //是否试用
            boolean isTrial = wpsPlusPrivilege.getSaas_meeting_aisummary().getTrial();
            result = (!expire && active && isValue) || isTrial;
            LogUtil.d(TAG, "isAIEquity | isExpired = " + expire + "  isActive = " + active + "  hasValue = " + isValue + "  trial = " + isTrial + "   result = " + result);
        }
        return result;
    }

    /**
     * Applies the same expire, effect, remaining-value and trial rules as isAIEquity to the ASR
     * privilege.
     */
    public boolean isASREquity() {
        boolean result = false;
        if (wpsPlusPrivilege != null && wpsPlusPrivilege.getSaas_meeting_aiasr() != null) {
            long timestamp = System.currentTimeMillis() / 1000;
            //过期
            boolean expire = wpsPlusPrivilege.getSaas_meeting_aiasr().getExpire_time() <= 0 || timestamp > wpsPlusPrivilege.getSaas_meeting_aiasr().getExpire_time();
            //激活
            boolean active = timestamp >= wpsPlusPrivilege.getSaas_meeting_aiasr().getEffect_time();
            //有效的
            boolean isValue = (wpsPlusPrivilege.getSaas_meeting_aiasr().getValue() - wpsPlusPrivilege.getSaas_meeting_aiasr().getConsumed()) > 0;
            //是否试用
            boolean isTrial = wpsPlusPrivilege.getSaas_meeting_aiasr().getTrial();
            result = (!expire && active && isValue) || isTrial;
            LogUtil.d(TAG, "isASREquity | isExpired = " + expire + "  isActive = " + active + "  hasValue = " + isValue + "  trial = " + isTrial + "   result = " + result);
        }
        return result;
    }

    /**
     * Refreshes the stored privilege without a callback.
     */
    public void loadWpsPlusPrivilege() {
        loadWpsPlusPrivilege(null);
    }

    //请求权益信息
    public void loadWpsPlusPrivilege(ValueCallback<WpsPlusPrivilege> callback) {
        // The request is tagged with this object, so destroy cancels it. A success stores data
        // only when kmeeting_time is present. A failure leaves the previous stored privilege in
        // place.
        ApiServer.getInstance().getWpsPlusPrivilege(new HttpCallback<WpsPlusPrivilege>() {

            private WpsPlusPrivilege responseData = null;
            @Override
            public void onFailed(int requestCode, int errorCode, String errorMsg) {
                super.onFailed(requestCode, errorCode, errorMsg);
                responseData = null;
                LogUtil.d(TAG, "getWpsPlusPrivilege onFailed error :" + errorMsg);
            }

            @Override
            public void onResponseFinish(int requestCode) {
                super.onResponseFinish(requestCode);
                LogUtil.d(TAG, "getWpsPlusPrivilege onResponseFinish");
                if (callback != null) {
                    callback.onReceiveValue(responseData);
                }
            }

            @Override
            public void onSucceed(int requestCode, WpsPlusPrivilege data) {
                super.onSucceed(requestCode, data);
                if (data != null && data.getKmeeting_time() != null) {
                    LogUtil.d(TAG, "get success data is " + data);
                    MeetingSDKApp.getInstance().setWpsPlusPrivilege(data);
                    responseData = data;
                } else {
                    responseData = null;
                    LogUtil.d(TAG, "get success data is null");
                }
            }
        }, this);
    }

    /**
     * The protocol is checked first, and the privilege is loaded only after AGREE. Missing equity
     * answers false and opens the upgrade prompt. getFragmentCallback() must be non-null here.
     */
    public void checkWpsAIPrivilege(ValueCallback<Boolean> callBack) {
        CheckAIProtocolAction.Companion.getInstance().checkProtocolVersion(getFragmentCallback().getHostActivity(), (action, clickData) -> {
            LogUtil.d(TAG, "checkWpsAIPrivilege action = " + action);
            if (action == ProtocolActionEnum.AGREE) {//同意后才进行权益请求
                loadWpsPlusPrivilege(data -> {
                    if (isAIEquity()) {
                        callBack.onReceiveValue(true);
                    } else {
                        callBack.onReceiveValue(false);
                        //打开升级Dialog
                        showInsufficientPrivilegeDialog("saas_meeting_aisummary");
                    }
                });
            } else {
                callBack.onReceiveValue(false);
            }
            return true;
        });
    }

    /**
     * Loads the privilege first and shows the protocol check only when AI equity holds, so users
     * without equity never see the protocol. getFragmentCallback() must be non-null once equity is
     * confirmed.
     */
    public void checkWpsAIPrivilege2(ValueCallback<Boolean> callBack) {
        loadWpsPlusPrivilege(data -> {
            if (isAIEquity()) {
                CheckAIProtocolAction.Companion.getInstance().checkProtocolVersion(getFragmentCallback().getHostActivity(), (action, clickData) -> {
                    LogUtil.d(TAG, "checkWpsAIPrivilege2 action = " + action);
                    if (action == ProtocolActionEnum.AGREE) {
                        callBack.onReceiveValue(true);
                    } else {
                        callBack.onReceiveValue(false);
                    }
                    return true;
                });
            } else {
                callBack.onReceiveValue(false);
            }
        });
    }

    /**
     * Same flow as checkWpsAIPrivilege but gated on ASR equity. The upgrade prompt opened on
     * failure names saas_meeting_aisummary.
     */
    public void checkWpsASRPrivilege(ValueCallback<Boolean> callBack) {
        CheckAIProtocolAction.Companion.getInstance().checkProtocolVersion(getFragmentCallback().getHostActivity(), (action, clickData) -> {
             if (action == ProtocolActionEnum.AGREE) {//同意后才进行权益请求
                 loadWpsPlusPrivilege(data -> {
                     if (isASREquity()) {
                         callBack.onReceiveValue(true);
                     } else {
                         callBack.onReceiveValue(false);
                         showInsufficientPrivilegeDialog("saas_meeting_aisummary");
                     }
                 });
             } else {
                 callBack.onReceiveValue(false);
             }
            return true;
        });
    }

    /**
     * Resets only the meeting identifiers; user, company, callbacks and meeting state are kept.
     */
    public void clearMeetingData() {
        LogUtil.d(TAG, "clearMeetingData");
        getInstance().setRtcUserId(0);
        getInstance().setRtcChannel("");
        getInstance().setLinkId("");
        getInstance().setAccessCode("");
        getInstance().setMeetingUrl("");
        getInstance().setRoomId("");
        getInstance().setRoomUserId("");
    }

    /**
     * Reads a per-user integer stored under the user id plus "_record_delete_auto", default 0.
     * Without a user id it returns 0.
     */
    public int getRecordAutoDelete() {
        String wpsUserId = getWpsUserId();
        LogUtil.d(TAG, "isRecordAutoDelete | wpsUserId = " + wpsUserId);
        if (TextUtils.isEmpty(wpsUserId)) {
            LogUtil.e(TAG, "isRecordAutoDelete failed: wpsUserId is empty");
            return 0;
        }
        return SharedPrefsUtils.getIntegerPreference(AppUtil.getApp(), getWpsUserId() + "_record_delete_auto", 0);
    }

    /**
     * Stores under the same per-user key. Without a user id nothing is written.
     */
    public void setRecordAutoDelete(int autoType) {
        String wpsUserId = getWpsUserId();
        LogUtil.d(TAG, "setRecordAutoDelete | autoType = " + autoType + " ,wpsUserId = " + wpsUserId);
        if (TextUtils.isEmpty(wpsUserId)) {
            LogUtil.e(TAG, "setRecordAutoDelete failed: wpsUserId is empty");
            return;
        }
        SharedPrefsUtils.setIntegerPreference(AppUtil.getApp(), getWpsUserId() + "_record_delete_auto", autoType);
    }

    /**
     * Reports WAIT to the client callback, then ends the join process, which sets the state to
     * IDLE.
     */
    public void callBackEnterMeetingWaitState() {
        LogUtil.d(TAG, "callBackEnterMeetingWaitState() called");
        EnterMeetingStateBean enterMeetingStateBean = new EnterMeetingStateBean(EnterMeetingState.WAIT, 0, "");
        IWebMeetingCallback clientCallback = getClientCallback();
        if (clientCallback != null) {
            try {
                clientCallback.callBackEnterMeetingState(enterMeetingStateBean);
            } catch (Exception e) {
                LogUtil.e(TAG, "callBackEnterMeetingState error: " + e.getMessage());
            }
        }
        callBackEnterMeetingProcessEnd();
    }

    /**
     * Reports SUCCESS but, unlike the other outcomes, does not end the join process, so meeting
     * state is unchanged.
     */
    public void callBackEnterMeetingSuccessState() {
        LogUtil.d(TAG, "callBackEnterMeetingSuccessState() called");
        EnterMeetingStateBean enterMeetingStateBean = new EnterMeetingStateBean(EnterMeetingState.SUCCESS, 0, "");
        IWebMeetingCallback clientCallback = getClientCallback();
        if (clientCallback != null) {
            try {
                clientCallback.callBackEnterMeetingState(enterMeetingStateBean);
            } catch (Exception e) {
                LogUtil.e(TAG, "callBackEnterMeetingState error: " + e.getMessage());
            }
        }
    }

    /**
     * Reports BLOCK, then resets the state to IDLE.
     */
    public void callBackEnterMeetingBlockState() {
        LogUtil.d(TAG, "callBackEnterMeetingBlockState() called");
        EnterMeetingStateBean enterMeetingStateBean = new EnterMeetingStateBean(EnterMeetingState.BLOCK, 0, "");
        IWebMeetingCallback clientCallback = getClientCallback();
        if (clientCallback != null) {
            try {
                clientCallback.callBackEnterMeetingState(enterMeetingStateBean);
            } catch (Exception e) {
                LogUtil.e(TAG, "callBackEnterMeetingState error: " + e.getMessage());
            }
        }
        callBackEnterMeetingProcessEnd();
    }

    /**
     * Shows a toast, reports FAIL with the given code and message, and then asks
     * MeetingActivityGuard whether the web meeting host activity should finish. A missing wrap or
     * activity skips that step. The state always ends IDLE.
     */
    public void callBackEnterMeetingFailState(int code, String msg) {
        LogUtil.d(TAG, "callBackEnterMeetingFailState() called with: code = [" + code + "], msg = [" + msg + "]");
        ToastUtil.showCenterToast(TextUtils.isEmpty(msg) ? AppUtil.getString(R.string.meetingsdk_join_failed_toast, "") : "");
        EnterMeetingStateBean enterMeetingStateBean = new EnterMeetingStateBean(EnterMeetingState.FAIL, code, msg);
        IWebMeetingCallback clientCallback = getClientCallback();
        if (clientCallback != null) {
            try {
                clientCallback.callBackEnterMeetingState(enterMeetingStateBean);
            } catch (Exception e) {
                LogUtil.e(TAG, "callBackEnterMeetingState error: " + e.getMessage());
            }
        }
        WebMeetingWrap webMeetingWrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
        FragmentActivity hostActivity = null;
        if (webMeetingWrap == null) {
            hostActivity = null;
        } else {
            hostActivity = webMeetingWrap.getHostActivity();
        }
        if (hostActivity != null) {
            MeetingActivityGuard.getInstance().checkAndFinishIfNeeded(hostActivity, "enter_meeting_fail");
        }
        callBackEnterMeetingProcessEnd();
    }

    /**
     * Shared final step of the non-success outcomes. Setting IDLE also cancels any pending
     * ENTER_ING reset.
     */
    public void callBackEnterMeetingProcessEnd() {
        LogUtil.d(TAG, "callBackEnterMeetingProcessEnd");
        setMeetingState(MeetingState.IDLE);
    }

}
