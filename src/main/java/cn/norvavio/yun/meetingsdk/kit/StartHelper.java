/*
 * Builds and launches the meeting, projection, whiteboard and AI-record screens from settings
 * gathered through chained setters. A caller sets the context, session id, user agent, URL and
 * other fields, then calls an entry method. That method works out a target URL, logs in first with
 * authCode when one is set, and ends in startMeeting(String). startMeeting(String) copies the
 * gathered fields into one shared Intent and starts MeetingActivity or MeetingThirdActivity.
 * Results reach the caller through IMeetingCallback.onStartMeeting, or through
 * IKMeetingProjectionCallback for projection and whiteboard calls. The Intent is created once in
 * the constructor, so extras added through setIntentParams stay on it for every later launch from
 * the same instance.
 */
package cn.norvavio.yun.meetingsdk.kit;

import app.log.BooleanLogger;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import app.log.MessageBuilder2;

import app.meeting.LogBuilder;
import app.meeting.StringConcat;

import app.meeting.entry.LogHelper2;
import app.meeting.entry.MeetingLoadCostReport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.constant.KMeetingConstant;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdVoiceCallConfig;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AESUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.TextBuilderUtil;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.app.ExceptionStringLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.StartIngMeetingBean;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.external.CreateMeetingData;
import cn.norvavio.yun.meetingsdk.external.EnterMeetingData;
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionCallback;
import cn.norvavio.yun.meetingsdk.external.KMeetingProjectionMeetingItem;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingThirdActivity;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ICast;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ProjectionMeetingRepository;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastUtil;
import cn.norvavio.yun.meetingsdk.web.FragmentCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members, so callers that reach it by name still find it.
 */
@Keep
public class StartHelper implements IStartHelper {

    /**
     * tag
     */
    public static final String TAG = "KMeeting";

    /**
     * 语音通话参数 - 是否是语音通话
     */
    public static final String IS_CALL_P = "isCall";
    /**
     * 语音通话参数 - 单聊类型
     */
    public static final String SINGLE_CHAT_TYPE_P = "singleChatType";
    /**
     * 语音通话参数 - 语音通话的名称
     */
    public static final String VOICE_CALL_NAME_P = "voiceCallName";
    /**
     * 语音通话参数 - 语音通话的图标
     */
    public static final String VOICE_CALL_ICON_P = "voiceCallIcon";
    /**
     * 语音通话配置
     */
    private ThirdVoiceCallConfig thirdVoiceCallConfig = null;

    /**
     * context
     */
    private Context context = null;
    /**
     * wpsSid
     */
    private String wpssid = "";

    /**
     * ua
     */
    private String userAgent = "";

    /**
     * weburl
     */
    private String webUrl = "https://meeting.cloudoffice.example/meeting/view/homepage";

    /**
     * intent
     */
    private Intent intent = null;

    /**
     * channel
     */
    private String channel = "";

    /**
     * isDebug
     */
    private boolean isDebug = false;

    /**
     * riliToken
     */
    private String riliToken = "";

    /**
     * bCode
     */
    private String bCode = "";

    /**
     * from
     */
    private String from = "";

    /**
     * authCode
     */
    private String authCode = "";
    /**
     * 是否是语音通话
     */
    private boolean isCall = false;
    /**
     * 单聊类型
     */
    private int singleChatType = -1;

    /**
     * 函数功能的全局配置
     */
    private KMeetingInitConfig.KMeetingFunctionConfig functionConfig;

    /**
     * 会议回调
     */
    private IMeetingCallback callback = null;
    /**
     * Extra key under which launchShareCastPage and startWhiteboardMeeting store their Bundle on
     * the shared Intent.
     */
    private static final String INTENT_KEY_BUNDLE = "INTENT_KEY_BUNDLE";

    /**
     * Creates the single Intent that every meeting launch and every setIntentParams call on this
     * instance writes into; AI-record launches build their own Intent instead.
     */
    public StartHelper() {
        super();
        intent = new Intent();
    }

    /**
     * 入会参数 组装成webUrl参数
     */
    private String addParams(String currentWebUrl, Map<String, String> params) {
        // Joins each key=value pair with "&" and attaches the result to the URL with "?" or "&".
        // For example, "page?x=1" plus {camera=1} gives "page?x=1&camera=1". Values are not
        // URL-encoded, and pair order follows HashMap iteration, so it is not fixed.
        String webUrl = currentWebUrl;
        // A null or empty map returns the URL unchanged, so callers can pass optional parameter
        // sets without checking them.
        if (params != null && params.size() != 0) {
            String paramStr = "";
            boolean firstFlag = true;
            for (String key : params.keySet()) {
                if (firstFlag) {
                    firstFlag = false;
                    // Only the first pair is written without a leading "&", so the joined string
                    // never starts with a separator.
                    paramStr = TextBuilderUtil.startBuilder(key, "=").append(params.get(key)).toString();
                } else {
                    paramStr = paramStr + "&" + key + "=" + params.get(key);
                }
            }
            // With no base URL the result is the bare query string, with no "?" in front.
            if (TextUtils.isEmpty(webUrl)) {
                webUrl = paramStr;
            } else {
                // A URL that already has a query gets "&"; otherwise "?" starts the query, so a
                // second "?" is never added.
                if (webUrl.contains("?")) {
                    webUrl = webUrl + "&" + paramStr;
                } else {
                    webUrl = webUrl + "?" + paramStr;
                }
            }

        }
        return webUrl;
    }

    /**
     * 将EnterMeetingData的home params组装进入会url，仅仅enterMeeting接口使用
     */
    private String addParamsToEnterUrl(String currentWebUrl, EnterMeetingData enterMeetingData) {
        // Turns the device switches into query flags, true as "1" and false as "0", and
        // speakerRouteMode into its decimal text. For example, mic on and camera off give
        // microphone=1 and camera=0. Null data or null params leave the URL unchanged.
        String webUrl = currentWebUrl;
        if (enterMeetingData != null && enterMeetingData.params != null) {
            Map<String, String> params = new HashMap<>();
            params.put("microphone", enterMeetingData.params.isOpenMic ? "1" : "0");
            params.put("speaker", enterMeetingData.params.isOpenSpeaker ? "1" : "0");
            params.put("camera", enterMeetingData.params.isOpenCamera ? "1" : "0");
            params.put("speaker_phone_mode", enterMeetingData.params.speakerRouteMode + "");
            webUrl = addParams(webUrl, params);
        }
        return webUrl;
    }

    /**
     * 投屏前检查：如果当前在会中，阻断操作并回调 onError
     *
     * @return true 表示已在会中且已拦截，调用方应直接 return
     */
    private boolean blockIfInMeeting(IKMeetingProjectionCallback callback) {
        // Returns true when a meeting is in progress, after it has shown the in-meeting tip as a
        // toast and sent onError(-1, tip). Each projection-style entry point stops when this
        // returns true. A null callback still gets the toast.
        boolean inMeeting = KMeeting.getInstance().isInMeeting();
        BooleanLogger.logWithFlag("blockIfInMeeting isInMeeting = ", TAG, inMeeting);
        if (inMeeting) {
            String tips = getProjectionInMeetingTips();
            showToast(AppUtil.getApp(), tips);
            if (callback != null) {
                callback.onError(-1, tips);
            }
            return true;
        }
        return false;
    }

    /**
     * 回调 onStartMeeting：仅 callback 非空时调用
     */
    private void callBackResult(int code, String message) {
        // Reads the field once, so the null check and the call use the same reference even if
        // setCallback replaces it meanwhile.
        IMeetingCallback tempCallback = callback;
        if (tempCallback != null) {
            tempCallback.onStartMeeting(code, message);
        }
    }

    /**
     * ShareCastUtil 所需的 IFragmentCallback，showFragment 时跳转投屏相关页面
     */
    private IFragmentCallback createShareCastFragmentCallback() {
        // Casts the context to FragmentActivity at creation time. startProjectionMeeting checks
        // the type before calling this, because any other context would throw ClassCastException
        // here.
        final StartHelper helper = this;
        final FragmentActivity activity = (FragmentActivity) context;
        return new IFragmentCallback() {
            @Override
            public void showFragment(int jumpFlag, String webUrl, Bundle bundle) {
                // Page requests from ShareCastUtil go back into this helper. They overwrite its
                // webUrl and Intent extras and then start a meeting launch.
                helper.launchShareCastPage(webUrl, jumpFlag, bundle);
            }

            @Override
            public void showFragment(int jumpFlag, String webUrl) {
                helper.launchShareCastPage(webUrl, jumpFlag, null);
            }

            @Override
            public void popBackStack() {
            }

            @Override
            public void actualShowMeetingFragment(String data, String tag, String callingPkg) {
            }

            @Override
            public int getContainerId() {
                return 0;
            }

            @Override
            public Fragment getTopFragment() {
                return null;
            }

            @Override
            public void showMeetlessMobileWebView(MeetlessMobileOpenParams openParams) {
                // The overrides that delegate pass this anonymous callback, not the helper, so
                // FragmentCallbackHelper reaches the host activity through getHostActivity.
                FragmentCallbackHelper.showMeetlessMobileWebView(this, openParams);
            }

            @Override
            public FragmentActivity getHostActivity() {
                return activity;
            }

            @Override
            public void enterMeetingByCode(String accessCode, String linkId, Map meetName) {
                FragmentCallbackHelper.enterMeetingByCode(this, accessCode, linkId, meetName);
            }

            @Override
            public void enterMeetingByCode(String accessCode, String linkId, Map meetName, boolean isMiniMeeting) {
                FragmentCallbackHelper.enterMeetingByCodeWithFlag(this, accessCode, linkId, meetName, isMiniMeeting);
            }

            @Override
            public void enterMeetingByToken(String token, String deviceId) {
                FragmentCallbackHelper.enterMeetingByToken(this, token, deviceId);
            }

            @Override
            public void setCommonBgStatusBar(boolean isDarkStatusBar, int statusBarColor) {
                FragmentCallbackHelper.setCommonBgStatusBar(this, isDarkStatusBar, statusBarColor);
            }

            @Override
            public boolean isInAgoraMeeting(String meetingId, String userId) {
                return FragmentCallbackHelper.isInAgoraMeeting(this, meetingId, userId);
            }

            @Override
            public int isInMeetingByEnterMeeting(String accessCode, String linkId) {
                return FragmentCallbackHelper.isInMeetingByEnterMeeting(this, accessCode, linkId);
            }

            @Override
            public void showRecordWebFragment(String url, boolean firstFlag, boolean secondFlag, String firstExtra,
                    String secondExtra) {
            }

            @Override
            public void showWebFragment(Bundle bundle) {
            }

            @Override
            public void showWebFragment(String url) {
            }

            @Override
            public void showWebFragment(String url, boolean firstFlag, String firstExtra) {
            }

            @Override
            public void showWebFragment(String url, boolean firstFlag, boolean secondFlag, String firstExtra) {
            }

            @Override
            public void showWebFragment(String url, boolean firstFlag, boolean secondFlag, String firstExtra,
                    String secondExtra) {
            }

            @Override
            public void showWebFragment(String url, boolean firstFlag, boolean secondFlag, String firstExtra,
                    String secondExtra, HashMap<String, Object> params) {
            }

            @Override
            public void showWebFragment(String url, boolean firstFlag, boolean secondFlag, String firstExtra,
                    String secondExtra, HashMap params, boolean thirdFlag) {
                FragmentCallbackHelper.showWebFragmentWithMap(this, url, firstFlag, secondFlag, firstExtra, secondExtra,
                        params, thirdFlag);
            }

            @Override
            public void showWebFragment(String url, boolean firstFlag, boolean secondFlag, String firstExtra,
                    String secondExtra, boolean thirdFlag) {
            }
        };
    }

    private String getProjectionInMeetingTips() {
        return AppUtil.getString(
                MeetingSdkResources.string.meetingsdk_projection_in_meeting_tips, "");
    }

    /**
     * 对外接口的 showToast 实际方法
     */
    private void showToast(Context context, String msg) {
        // Uses the application context, so the toast never keeps an activity alive. Any exception
        // while building or showing the toast is logged and swallowed. A null context or empty
        // message only logs.
        try {
            if (context == null || TextUtils.isEmpty(msg)) {
                LogUtil.e(TAG, "showToast() context == null || msg is empty");
                return;
            }
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
            // Centres the long toast on screen with no offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("showToast() have exception is "), TAG);
        }
    }

    /**
     * 跳转到展示投屏的页面
     *
     * @param webUrl  链接
     * @param jumpFlag jump flag
     */
    private void launchShareCastPage(String webUrl, int jumpFlag, Bundle bundle) {
        // The order matters: the URL and extras must be on this helper before startMeeting() reads
        // the webUrl field and hands the shared Intent on. The new URL stays in the field for
        // later startMeeting() calls.
        setWebUrl(webUrl);
        setIntentParams("MeetingIntentType_key", "OPEN_PAGE_JUMP_TYPE");
        setIntentParams("INTENT_KEY_FLAG", jumpFlag);
        setIntentBundle(INTENT_KEY_BUNDLE, bundle);
        startMeeting();
    }

    /**
     * 真正的startMeeting操作
     *
     * @param weburl 就是url
     */
    private int realStartMeeting(String weburl) {
        // Returns 0 once startActivity has been called and -1 if any step throws.
        // startMeeting(String) passes this code to callBackResult as the result code.
        LogBuilder.appendAndLog(StringConcat.concat("realStartMeeting() called with: url = [", weburl, "]    isCall = ").append(isCall).append("    singleChatType = "), singleChatType, TAG);
        try {
            // Registers the current callback, which may be null, with the shared manager before
            // launch, so the started activity can report back through it.
            MeetingCallBackManager.getInstance().set(callback);
            // The isThird mode of the app singleton decides which meeting activity class receives
            // the Intent.
            if (CommonApp.INSTANCE.isThird()) {
                LogUtil.d(TAG, "realStartMeeting | start third meeting activity");
                intent.setClass(context, MeetingThirdActivity.class);
            } else {
                LogUtil.d(TAG, "realStartMeeting | start meeting activity");
                intent.setClass(context, MeetingActivity.class);
            }
            // Logs the session id only in its AESUtil.defaultEncodeHex form, never as plain text.
            LogUtil.w(TAG, "realStartMeeting | encodeSid=" + AESUtil.defaultEncodeHex(wpssid));
            // isCall处理
            if (isCall && !TextUtils.isEmpty(weburl)) {
                if (weburl.contains("?")) {
                    weburl = weburl + "&isCall=true";
                } else {
                    weburl = weburl + "?isCall=true";
                }
            }

            // singleChatType处理
            if (singleChatType == 1 && !TextUtils.isEmpty(weburl)) {
                LogUtil.d(TAG, "realStartMeeting | singleChatType=1, appending voice call params, voiceCallConfig=" + thirdVoiceCallConfig);
                // 先添加基础参数
                weburl = weburl + (weburl.contains("?") ? "&" : "?") + "singleChatType=" + singleChatType;

                // 处理语音通话配置
                if (thirdVoiceCallConfig != null) {
                    try {
                        if (!TextUtils.isEmpty(thirdVoiceCallConfig.remoteUserName)) {
                            weburl = weburl + "&voiceCallName=" + URLEncoder.encode(thirdVoiceCallConfig.remoteUserName, "UTF-8");
                        }
                        if (!TextUtils.isEmpty(thirdVoiceCallConfig.remoteUserIcon)) {
                            weburl = weburl + "&voiceCallIcon=" + URLEncoder.encode(thirdVoiceCallConfig.remoteUserIcon, "UTF-8");
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "encode voiceCallConfig error: " + e.getMessage());
                    }
                }
                LogUtil.d(TAG, "realStartMeeting | after append voice call params, url=" + weburl);
            }

            // These fields are written on every launch and replace any earlier values under the
            // same keys. Extras from setIntentParams that use other keys stay on the Intent.
            intent.putExtra("INTENT_KEY_WPSSID", wpssid);
            intent.putExtra("INTENT_KEY_UA", userAgent);
            intent.putExtra("INTENT_KEY_WEBURL", weburl);
            intent.putExtra("INTENT_KEY_CHANNEL", channel);
            intent.putExtra("INTENT_KEY_IS_DEBUG", isDebug);
            intent.putExtra("INTENT_KEY_RILI_TOKEN", riliToken);
            intent.putExtra("INTENT_KEY_RILI_BCODE", bCode);
            intent.putExtra("INTENT_KEY_FROM", from);
            // setFlags replaces every flag set earlier, including one from setIntentFlag.
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application context
            // start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An exception here, such as an activity that cannot be resolved, falls to the catch
            // below, and the method returns -1.
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            ExceptionStringLogger.log(e, new StringBuilder("startMeeting() have exception is "), TAG);
        }

        return -1;
    }

    /**
     * 真正的 启动 语音助手 操作
     */
    private void realStartSpeechActivity(StartAIRecordScene scene) {
        // Builds a new Intent rather than the shared one, so extras from setIntentParams never
        // reach the speech screen; only the extras listed below are sent.
        LogUtil.d(TAG, "realStartSpeechActivity scene = " + scene);
        // When callback is null the manager is not touched, so whatever callback it already holds
        // stays in place.
        if (callback != null) {
            LogUtil.d(TAG, "realStartSpeechActivity set callback");
            MeetingCallBackManager.getInstance().set(callback);
        } else {
            LogUtil.d(TAG, "realStartSpeechActivity callback is null");
        }
        // 创建 AI 记录页面的 Intent
        Intent intent = new Intent(context, MeetingSpeechActivity.class);
        // 传递参数
        intent.putExtra("MeetingIntentType_key", "WOA_JUMP_TYPE");
        // WOA_QUICK and WOA_HOME each add their own action extra. Any other scene sends no action
        // extra.
        if (scene == StartAIRecordScene.WOA_QUICK) {
            intent.putExtra("MeetingIntentType_action", "START_RECORD_JUMP_TYPE");
        } else if (scene == StartAIRecordScene.WOA_HOME) {
            intent.putExtra("MeetingIntentType_action", "START_RECORD_AUTO_MINI");
        }
        intent.putExtra("INTENT_KEY_WPSSID", wpssid);
        intent.putExtra("INTENT_KEY_UA", userAgent);
        intent.putExtra("INTENT_KEY_CHANNEL", channel);
        // 启动 AI 记录页面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * 真正的startMeeting操作入口
     *
     * @param weburl 就是url
     */
    private void startMeeting(String weburl) {
        // Marks the homepage-load start for cost reporting first. A failure in that reporting is
        // logged and never stops the launch.
        LogHelper2.logConcat("startMeeting() called with: url = [", weburl, "]", StartHelper.TAG);
        try {
            LogUtil.d("KMarkTag", "meeting_homepage_load:start");
            MeetingLoadCostReport.mark("meeting_homepage_load:start");
        } catch (Exception e) {
            LogUtil.e(StartHelper.TAG, "mark have exception");
        }
        // Without a context the launch cannot happen, so the callback receives -1000 with the
        // context-null message.
        if (context != null && intent != null) {
            // These two checks only log; a launch continues even when they fail.
            if (KMeeting.getInstance().checkNullAkSk()) {
                LogUtil.d(StartHelper.TAG, "startMeeting check Null is true");
            }

            if (!KMeetingConstant.Authentication.isAuthenticationSuccess()) {
                LogUtil.d(StartHelper.TAG, "startMeeting Un Register");
            }

            // A non-empty authCode makes every launch log in first. On success the returned
            // session id is stored before realStartMeeting runs, so the new id goes into the
            // Intent. On failure the login code and message go to the callback and nothing
            // launches. authCode is never cleared, so later launches log in again.
            if (!TextUtils.isEmpty(authCode)) {
                LogUtil.d(TAG, "startMeeting | wpsSid is null need login");
                KMeeting.getInstance().login(authCode, (resultCode, msg, wpsSid) -> {
                    ErrorCodeLogger.logErrorCode("startMeeting | login code = ", resultCode, "   msg = ", msg, StartHelper.TAG);
                    if (resultCode == 0) {
                        setWpssid(wpsSid);
                        callBackResult(realStartMeeting(weburl), "");
                    } else {
                        callBackResult(resultCode, msg);
                    }
                });
            } else {
                callBackResult(realStartMeeting(weburl), "");
            }
        } else {
            LogUtil.d(StartHelper.TAG, "startMeeting() context == null || intent == null");
            callBackResult(-1000, KMeetingConstant.CodeMsg.ERROR_MSG_CONTEXT_NULL());
        }
    }

    /**
     * 调用外部的CreateMeeting
     */
    @Override
    public void createMeeting(CreateMeetingData createMeetingData) {
        // Picks the target in order: a null argument or missing fields open the base meeting page,
        // a non-empty url is used as it is, and fileId with deviceId build a file meeting path.
        // For example, fileId "f1" and deviceId "d1" give base + "f1?officetype=p&device_id=d1".
        // None of these URLs get the device query flags.
        StringBuilderLogger.appendAndLog(new StringBuilder("createMeeting() called with: createMeetingData = "), createMeetingData == null ? "null" : createMeetingData.toString(), StartHelper.TAG);
        if (createMeetingData == null) {
            // 如果当前入参为空，则也跳转到普通会议主页就可以了
            startMeeting("https://www.cloudoffice.example/office/meeting/");
        } else if (!TextUtils.isEmpty(createMeetingData.url)) {
            // 如果存在页面的URL，则表示直接进行URL跳转
            startMeeting(createMeetingData.url);
        } else if (!TextUtils.isEmpty(createMeetingData.fileId) && !TextUtils.isEmpty(createMeetingData.deviceId)) {
            // 如果缺少fileId和deviceId，则表示进入会议主页，否则就是直接发起文件会议直接跳转页面
            String targetWebUrl = "https://www.cloudoffice.example/office/meeting/" +
                    createMeetingData.fileId +
                    "?officetype=p&device_id=" +
                    createMeetingData.deviceId;
            startMeeting(targetWebUrl);
        } else {
            startMeeting("https://www.cloudoffice.example/office/meeting/");
        }
    }

    @Override
    public void enterMeeting(final EnterMeetingData enterMeetingData) {
        // Tries the URL first, then accessCode, then linkId; the first non-empty one wins. Null
        // data, or data with none of the three, reports -1004 with the parameter-error message.
        // Every route adds the device flags through addParamsToEnterUrl.
        LogUtil.d(StartHelper.TAG, "enterMeeting() called with: enterMeetingData = " + (enterMeetingData == null ? "null" : enterMeetingData.toString()) + "    isThird = " + CommonApp.INSTANCE.isThird() +  "   isMix = " + CommonApp.INSTANCE.isMix());
        if (enterMeetingData == null) {
            callBackResult(-1004, KMeetingConstant.CodeMsg.ERROR_MSG_PARAMS_EXCEPTION());
        } else if (!TextUtils.isEmpty(enterMeetingData.url)) {
            // 如果存在页面的URL，则表示直接进行URL跳转
            startMeeting(addParamsToEnterUrl(enterMeetingData.url, enterMeetingData));
        } else if (!TextUtils.isEmpty(enterMeetingData.accessCode)) {
            if (!TextUtils.isEmpty(authCode)) {
                LogUtil.d(TAG, "enterMeeting | wpsSid is null need login");
                // Login results go to the callback only on failure. On success the session id is
                // stored, and the access code is appended to the base meeting path.
                KMeeting.getInstance().login(authCode, (logCode, loginErrorCode, wpsSid) -> {
                    ErrorCodeLogger.logErrorCode("enterMeeting | login logCode = ", logCode, "   loginErrorCode = ", loginErrorCode, StartHelper.TAG);
                    if (logCode == 0) {
                        setWpssid(wpsSid);
                        if (CommonApp.INSTANCE.isThird()) {
                            startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.accessCode, enterMeetingData));
                        } else {
                            startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.accessCode, enterMeetingData));
                        }
                    } else {
                        callBackResult(logCode, loginErrorCode);
                    }
                });
            } else {
                if (CommonApp.INSTANCE.isThird()) {
                    startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.accessCode, enterMeetingData));
                } else {
                    startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.accessCode, enterMeetingData));
                }
            }
        } else if (!TextUtils.isEmpty(enterMeetingData.linkId)) {
            if (!TextUtils.isEmpty(authCode)) {
                LogUtil.d(TAG, "enterMeeting | wpsSid is null need login");
                // Same login-first flow as the access-code branch, but in non-third mode the link
                // id is checked before launch.
                KMeeting.getInstance().login(authCode, (logCode, loginErrorCode, wpsSid) -> {
                    ErrorCodeLogger.logErrorCode("enterMeeting | login logCode = ", logCode, "   loginErrorCode = ", loginErrorCode, StartHelper.TAG);
                    if (logCode == 0) {
                        setWpssid(wpsSid);
                        if (CommonApp.INSTANCE.isThird()) {
                            startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.linkId, enterMeetingData));
                        } else {
                            // setWpssid runs just before this line, so the check uses the session
                            // id from this login and not the old one.
                            KMeeting.getInstance().checkMeetingCode(enterMeetingData.linkId, wpssid, (checkCode, checkErrorCode, checkMsg) -> {
                                StringBuilderLogger.appendAndLog(MessageBuilder2.buildMessage(checkCode, checkErrorCode, "enterMeeting | checkMeetingCode checkCode = ", "    checkErrorCode = ", "   checkMsg = "), checkMsg, StartHelper.TAG);
                                // A failed check reports checkCode and checkMsg and skips the
                                // launch.
                                if (checkCode == 0) {
                                    // 启动会议
                                    startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.linkId, enterMeetingData));
                                } else {
                                    callBackResult(checkCode, checkMsg);
                                }
                            });
                        }
                    } else {
                        callBackResult(logCode, loginErrorCode);
                    }
                });
            } else {
                if (CommonApp.INSTANCE.isThird()) {
                    startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.linkId, enterMeetingData));
                } else {
                    // Without login, the check uses whatever session id was set earlier through
                    // setWpssid.
                    KMeeting.getInstance().checkMeetingCode(enterMeetingData.linkId, wpssid, (checkCode, checkErrorCode, checkMsg) -> {
                        StringBuilderLogger.appendAndLog(MessageBuilder2.buildMessage(checkCode, checkErrorCode, "enterMeeting | checkMeetingCode checkCode = ", "    checkErrorCode = ", "   checkMsg = "), checkMsg, StartHelper.TAG);
                        if (checkCode == 0) {
                            // 启动会议
                            startMeeting(addParamsToEnterUrl("https://www.cloudoffice.example/office/meeting/" + enterMeetingData.linkId, enterMeetingData));
                        } else {
                            callBackResult(checkCode, checkMsg);
                        }
                    });
                }
            }
        } else {
            // 走到这里，代表enterMeetingData存在
            // 但是无url、code和id，无法进行页面跳转
            // 所以回调参数异常的错误码，告诉外部用户
            callBackResult(-1004, KMeetingConstant.CodeMsg.ERROR_MSG_PARAMS_EXCEPTION());
        }
    }

    /**
     * 设置 AuthCode
     */
    public StartHelper setAuthCode(String authCode) {
        // A non-empty value makes startMeeting and the accessCode and linkId branches of
        // enterMeeting log in before launching. Like the other setters, this returns the helper so
        // calls can be chained.
        this.authCode = authCode;
        return this;
    }

    /**
     * bCode
     */
    public StartHelper setBCode(String bCode) {
        this.bCode = bCode;
        return this;
    }

    /**
     * 会议回调
     */
    public StartHelper setCallback(IMeetingCallback callback) {
        // The field is read when each launch happens, so a later setCallback call affects requests
        // that have not launched yet.
        this.callback = callback;
        return this;
    }

    /**
     * channel
     */
    public StartHelper setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Context
     */
    public StartHelper setContext(Context context) {
        // Projection needs a FragmentActivity that is neither finishing nor destroyed; the other
        // launches accept any context.
        this.context = context;
        return this;
    }

    /**
     * 是否是debug
     */
    public StartHelper setDebug(boolean debug) {
        this.isDebug = debug;
        return this;
    }

    /**
     * from
     */
    public StartHelper setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * 设置函数功能的配置
     */
    public StartHelper setFunctionConfig(KMeetingInitConfig.KMeetingFunctionConfig config) {
        // Besides storing the config, this pushes it straight to the KMeeting singleton, so it
        // applies there at once.
        this.functionConfig = config;
        KMeeting.getInstance().setKMeetingFunctionConfig(config);
        return this;
    }

    public StartHelper setIntentBundle(String key, Bundle value) {
        if (intent == null) {
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置intent的flag
     */
    public StartHelper setIntentFlag(int flag) {
        // realStartMeeting replaces these flags, and the AI-record path uses its own Intent, so a
        // flag set here is not kept on either launch.
        if (intent == null) {
            return this;
        }
        intent.setFlags(flag);
        return this;
    }

    /**
     * 设置intent的参数
     */
    public StartHelper setIntentParams(String key, String value) {
        if (intent == null) {
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 是否是语音通话
     *
     * @param isCall 是否是语音通话
     */
    public StartHelper setIsCall(boolean isCall) {
        this.isCall = isCall;
        return this;
    }

    /**
     * riliToken
     */
    public StartHelper setRiliToken(String riliToken) {
        this.riliToken = riliToken;
        return this;
    }

    /**
     * 单聊类型
     */
    public StartHelper setSingleChatType(int type) {
        // Only the value 1 changes the launch URL, as described in realStartMeeting.
        this.singleChatType = type;
        return this;
    }

    /**
     * 设置语音通话配置
     */
    public StartHelper setThirdVoiceCallConfig(ThirdVoiceCallConfig config) {
        // Read only when the single chat type is 1; a null config adds no name or icon.
        this.thirdVoiceCallConfig = config;
        return this;
    }

    /**
     * userAgent
     */
    public StartHelper setUa(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * webUrl
     */
    public StartHelper setWebUrl(String webUrl) {
        // Used by startMeeting(). launchShareCastPage and startWhiteboardMeeting also overwrite
        // it, and the value stays for later calls.
        this.webUrl = webUrl;
        return this;
    }

    /**
     * wpsSid
     */
    public StartHelper setWpssid(String wpssid) {
        // Logs only the encoded form of the id. The login callbacks call this before launching so
        // the new id reaches the Intent and checkMeetingCode.
        LogUtil.w(TAG, "setWpssid | encodeSid=" + AESUtil.defaultEncodeHex(wpssid));
        this.wpssid = wpssid;
        return this;
    }

    /**
     * 以 WOA_HOME 场景启动 AI 记录
     */
    public AIRecordResult startAIRecord() {
        LogUtil.d(TAG, "startAIRecord() called");
        // The home scene starts the speech screen immediately; only the quick scene is delayed.
        return startAIRecordByScene(StartAIRecordScene.WOA_HOME);
    }

    /**
     * WOA首页快捷入口【AI速记】，拉取功能开关配置后再进入
     */
    public AIRecordResult startAIRecordByQuick() {
        // Returns success at once, before the feature config pull finishes. Whatever happens later
        // is shown only through toasts or the started screen, never through this return value.
        LogUtil.d(TAG, "startAIRecordByQuick() called");
        // 更新配置
        FeatureVisibleManager.Companion.getInstance().pullFeatureVisibleConfig(new FeatureVisibleManager.PullCallback() {
            @Override
            public void onSuccess() {
                boolean isSmartRecord = FeatureVisibleManager.Companion.getInstance().isFeatureVisible("smart_recording_visible");
                BooleanLogger.logWithFlag("startAIRecordByQuick | onSuccess isSmartRecord = ", TAG, isSmartRecord);
                // When the smart_recording_visible switch is off, the admin-disabled toast is
                // shown and nothing launches.
                if (isSmartRecord) {
                    startAIRecordByScene(StartAIRecordScene.WOA_QUICK);
                } else {
                    showToast(AppUtil.getApp(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_feature_unavailable_by_admin));
                }
            }

            @Override
            public void onFail() {
                // 失败时也放行
                LogUtil.d(TAG, "startAIRecordByQuick | onFail");
                // A failed config pull does not block the user; it launches the quick scene
                // anyway.
                startAIRecordByScene(StartAIRecordScene.WOA_QUICK);
            }
        }, false);
        return new AIRecordResult(0, "");
    }

    /**
     * 按场景启动 AI 记录，会中时不启动并提示
     */
    public AIRecordResult startAIRecordByScene(StartAIRecordScene startAIRecordScene) {
        // Result codes: -1002 while in a meeting, -1003 when context is null, -1001 when an
        // exception is caught here, and 0 when the launch was started or scheduled. Each failure
        // also shows the matching toast.
        LogUtil.d(TAG, "startAIRecord | scene = " + startAIRecordScene);
        try {
            if (context != null && intent != null) {
                if (KMeeting.getInstance().checkNullAkSk()) {
                    LogUtil.d(StartHelper.TAG, "startAIRecord check Null is true");
                }

                if (!KMeetingConstant.Authentication.isAuthenticationSuccess()) {
                    LogUtil.d(StartHelper.TAG, "startAIRecord Un Register");
                }

                // 判断是否在会中
                boolean isInMeeting = KMeeting.getInstance().isInMeeting();
                LogUtil.d(TAG, "startAIRecord isInMeeting = " + isInMeeting);
                if (isInMeeting) {
                    LogUtil.d(TAG, "startAIRecord isInMeeting return");
                    showToast(AppUtil.getApp(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_in_meeting_tips, ""));
                    return new AIRecordResult(-1002, AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_in_meeting_tips, ""));
                }

                // WOA_QUICK 场景在主线程中延迟 1000 毫秒执行
                if (startAIRecordScene == StartAIRecordScene.WOA_QUICK) {
                    // The runnable runs after this method has returned, outside its try block, so
                    // it catches its own exceptions. Its failure shows a toast but cannot change
                    // the 0 already returned.
                    ThreadManager.getInstance().runOnUiDelayed(() -> {
                        try {
                            realStartSpeechActivity(startAIRecordScene);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "startAIRecord() delay have exception is " + e.getMessage());
                            showToast(AppUtil.getApp(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_ai_record_unknown_error, ""));
                        }
                    }, 1000L);
                } else {
                    realStartSpeechActivity(startAIRecordScene);
                }
                return new AIRecordResult(0, "");

            } else {
                LogUtil.d(TAG, "startAIRecord() context == null || intent == null return");
                showToast(AppUtil.getApp(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_ai_record_params_error, ""));
                return new AIRecordResult(-1003, AppUtil.getString(MeetingSdkResources.string.meetingsdk_ai_record_params_error, ""));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "startAIRecord() have exception is " + e.getMessage());
            showToast(AppUtil.getApp(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_ai_record_unknown_error, ""));
            return new AIRecordResult(-1001, AppUtil.getString(MeetingSdkResources.string.meetingsdk_ai_record_unknown_error, ""));
        }
    }

    /**
     * 直接进入会议主页
     */
    @Override
    public void startMeetingHomePage() {
        LogUtil.d(TAG, "startMeetingHomePage() called");
        startMeeting("https://meeting.cloudoffice.example/meeting/view/homepage");
    }

    @Override
    public void startMeetingShareCast() {
        LogUtil.d(TAG, "startMeetingShareCast() called");
        // With a null callback, being in a meeting only shows the tip toast and stops the launch.
        if (blockIfInMeeting(null)) {
            return;
        }
        startMeeting("https://meeting.cloudoffice.example/meeting/view/sharecastselect");
    }

    /**
     * 启动投屏会议
     *
     * @param item     传入的参数，包括 accessCode
     * @param callback 成功或错误的回调
     */
    @Override
    public void startProjectionMeeting(@NonNull KMeetingProjectionMeetingItem item, @NonNull IKMeetingProjectionCallback callback) {
        // item.accessCode is read here without a null check, so item must be non-null.
        StringBuilderLogger.appendAndLog(new StringBuilder("startProjectionMeeting | accessCode="), item.accessCode, StartHelper.TAG);
        // 1. 会中阻断：当前在会中不允许投屏
        if (blockIfInMeeting(callback)) {
            return;
        }
        // 2. 从缓存中获取投屏数据
        StartIngMeetingBean.StartIngMeeting cachedMeeting = ProjectionMeetingRepository.getCached(item.accessCode);
        if (cachedMeeting == null) {
            if (callback != null) {
                callback.onError(-1, "cached meeting is null, please call getProjectionMeetingList to refresh");
            }
            return;
        }
        // 3. 校验 Context 并转型为 FragmentActivity
        if (!(context instanceof FragmentActivity)) {
            if (callback != null) {
                callback.onError(-1, "context is not instance of FragmentActivity");
            }
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        // A finishing or destroyed activity cannot host fragment work, so the call stops here with
        // an error.
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onError(-1, "Activity is finishing or destroyed");
            }
            return;
        }
        // 4. 构造依赖对象
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        IFragmentCallback fragmentCallback = createShareCastFragmentCallback();
        ICast castCallback = new CastCallbackAdapter(callback);
        // 5. 调用 ShareCastUtil 的 castQuit 方法执行投屏
        ShareCastUtil shareCastUtil = new ShareCastUtil(fragmentManager, fragmentCallback, castCallback);
        // The outcome arrives later through CastCallbackAdapter, and any page ShareCastUtil asks
        // for goes through the fragment callback into launchShareCastPage.
        shareCastUtil.castQuit(item.accessCode, cachedMeeting.provider);
    }

    /**
     * 启动白板
     *
     * @param item 传入的参数，包括 accessCode
     */
    public void startWhiteboard(KMeetingProjectionMeetingItem item) {
        // Runs the same flow with no callback, so failures are only logged or shown as toasts.
        startWhiteboardMeeting(item, null);
    }

    @Override
    public void startWhiteboardMeeting(KMeetingProjectionMeetingItem item, IKMeetingProjectionCallback callback) {
        // Logs "null" for a null item; the check below then reports the error and stops.
        StringBuilderLogger.appendAndLog(new StringBuilder("startWhiteboardMeeting | accessCode="), item != null ? item.accessCode : "null", StartHelper.TAG);
        if (item == null) {
            LogUtil.e(StartHelper.TAG, "startWhiteboardMeeting | item is null");
            if (callback != null) {
                callback.onError(-1, "item is null");
            }
            return;
        }
        // 1. 会中阻断：当前在会中不允许启动白板
        if (blockIfInMeeting(callback)) {
            return;
        }
        // 2. 校验是否支持白板
        if (!item.isSupportWhiteBoard) {
            if (callback != null) {
                callback.onError(-1, "is not support whiteboard");
            }
            return;
        }
        // 3. 从缓存中获取会议数据，获取 linkId
        StartIngMeetingBean.StartIngMeeting cachedMeeting = ProjectionMeetingRepository.getCached(item.accessCode);
        if (cachedMeeting == null) {
            if (callback != null) {
                callback.onError(-1, "cached meeting is null, please call getProjectionMeetingList to refresh");
            }
            return;
        }
        // Falls back to the access code when the cached meeting has no link id. For example, an
        // empty link_id gives a URL ending in the access code, and "" as the link id in the
        // params.
        String linkId = "";
        StartIngMeetingBean.StartIngMeeting.LinkBean link = cachedMeeting.link;
        if (link != null && !TextUtils.isEmpty(link.link_id)) {
            linkId = cachedMeeting.link.link_id;
        }
        // 4. 构造 webUrl
        String linkOrQr = !TextUtils.isEmpty(linkId) ? linkId : item.accessCode;
        String webUrl = "https://www.cloudoffice.example/office/meeting/" + linkOrQr;
        // 5. 构造 ShareCastParams，设置开启白板的相关参数
        ShareCastParams shareCastParams = new ShareCastParams(null, linkId, MeetingSDKApp.getInstance().getWpsUserId(), MeetingSDKApp.getInstance().getDeviceId());
        shareCastParams.setAccessCode(item.accessCode);
        shareCastParams.setShareScreen(true);
        shareCastParams.setOpenWhiteboard(true);
        shareCastParams.setQuitShare(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("share_cast_info", shareCastParams);
        // 6. 设置 webUrl 与 intent，再调用 startMeeting()
        setWebUrl(webUrl);
        setIntentParams("MeetingIntentType_key", "OPEN_PAGE_JUMP_TYPE");
        // Stored as an int extra, so the integer overload of setIntentParams is chosen.
        setIntentParams("INTENT_KEY_FLAG", 23);
        setIntentBundle(INTENT_KEY_BUNDLE, bundle);
        // Runs the full start path with the URL just stored, including a login when authCode is
        // set; its result goes to IMeetingCallback.
        startMeeting();
        // 7. 回调成功
        if (callback != null) {
            // onSuccess is sent as soon as startMeeting() returns, whatever the login or launch
            // result turns out to be.
            callback.onSuccess();
        }
    }

    /**
     * 设置intent的参数
     */
    public StartHelper setIntentParams(String key, int value) {
        // Overload for int values; like the others, it writes onto the shared Intent, so the value
        // stays for later launches from this instance.
        if (intent == null) {
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置intent的参数
     */
    public StartHelper setIntentParams(String key, boolean value) {
        if (intent == null) {
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置intent的参数
     */
    public StartHelper setIntentParams(String key, long value) {
        if (intent == null) {
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 使用当前 webUrl 启动
     */
    @Override
    public void startMeeting() {
        // Launches with the webUrl field, which starts as the homepage and then holds the last
        // value set by setWebUrl, launchShareCastPage or startWhiteboardMeeting.
        startMeeting(webUrl);
    }

    /**
     * {@link ShareCastUtil} 通用回调 → {@link IKMeetingProjectionCallback} 的转换适配器。
     */
    public static final class CastCallbackAdapter implements ICast {

        /**
         * May be null; both forwarding methods check it before each call.
         */
        public final IKMeetingProjectionCallback callback;

        public CastCallbackAdapter(IKMeetingProjectionCallback callback) {
            this.callback = callback;
        }

        /**
         * ShareCastUtil calls this on a finished cast, and it is forwarded as onSuccess.
         */
        @Override
        public final void success() {
            LogUtil.d(StartHelper.TAG, "startProjectionMeeting | cast success");
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public final void error(int errorCode, String errorMessage) {
            // The error is logged, then the code and message are passed to the caller unchanged.
            StringPairLogger.log("startProjectionMeeting | cast error: ", errorMessage, StartHelper.TAG);
            if (callback != null) {
                callback.onError(errorCode, errorMessage);
            }
        }
    }
}
