/*
 * Bridges calls from a web page into the app. The page calls invoke with a project tag, a method
 * name, a parameter string and a callback id; the call is checked, moved to the UI thread and
 * routed by name to one method of a MeetingJSCallback. The callback is held only weakly, so a call
 * that arrives after the host is gone is dropped. Messages sent under the webMessage name carry a
 * JSON body whose "event" field picks a second-level route, and some of those bodies are turned
 * into beans through Gson. Two static name lists answer the page's capability queries.
 */
package cn.norvavio.yun.meetingsdk.web.js;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public class MeetingJSInterface {
    private static final String TAG = "MeetingJSInterface";
    /**
     * Calls whose project argument differs from this exact tag are ignored before anything is
     * posted to the UI thread.
     */
    private static final String PROJECT = "yun";
    /**
     * handle matches the string values of these constants. Renaming a value changes what the page
     * must send; renaming the constant does not.
     */
    private static final String METHOD_API_LIST = "apiList";
    private static final String METHOD_CHECK_THIRD_APP_INSTALLED = "checkThirdAppInstalled";
    private static final String METHOD_CREATE_WEB_SOCKET = "createWebSocket";
    private static final String METHOD_SEND_WEB_SOCKET_MESSAGE = "sendWebSocketMessage";

    private static final String METHOD_CLOSE_WEB_SOCKET = "closeWebSocket";
    private static final String METHOD_LOGOUT = "logout";
    private static final String METHOD_COLLECT_EVENT = "collectEvent";
    private static final String METHOD_RENEW_TOKEN = "renewToken";

    private static final String METHOD_CONFIRM_EXIT_MEETING = "confirmExitMeeting";

    private static final String METHOD_OPEN_FULLSCREEN = "openFullscreen";
    private static final String METHOD_CLOSE_FULLSCREEN = "closeFullscreen";
    private static final String METHOD_SET_SCREEN_ORIENTATION = "setScreenOrientation";
    private static final String METHOD_SET_STATUS_BAR_COLOR = "setStatusBarColor";
    private static final String METHOD_SET_STATUS_BAR_VISIBLE = "setStatusBarVisible";
    private static final String METHOD_SET_TOP_BAR_VISIBLE = "setTopBarVisible";

    private static final String METHOD_GET_BATTERY = "getBattery";
    /**
     * Answered with FunctionApiList instead of ApiList, through the same jsApiList callback.
     */
    private static final String METHOD_SUPPORT_FUNCTION_LIST = "supportFunctionList";

    private static final String METHOD_OPEN_MEETING_DETAIL = "openMeetingDetail";
    private static final String METHOD_OPEN_MEETING_PAGE = "openMeetingPage";
    private static final String METHOD_SHOW_METTING_VIEW = "showMeetingView";
    private static final String METHOD_HIDE_METTING_VIEW = "hideMeetingView";
    private static final String METHOD_CLOSE_MEETING_PAGE = "closeMeetingPage";
    private static final String METHOD_OPEN_FUNCTION_PAGE = "openFunctionPage";
    private static final String METHOD_CLOSE_FUNCTION_PAGE = "closeFunctionPage";

    private static final String METHOD_UNREGISTER_LISTENERS = "unRegisterListeners";
    private static final String METHOD_REGISTER_LISTENERS = "registerListeners";
    private static final String METHOD_SCAN_CODE = "scanCode";
    private static final String METHOD_OPEN_PRIVILEGE_DIALOG = "openPrivilegeDialog";

    private static final String METHOD_OPEN_PAYMENT_PAGE = "openPaymentPage";

    private static final String METHOD_SHARE_LINK = "shareLink";

    private static final String METHOD_OPEN_RECORD_FOLDER = "openRecordingFolder";

    private static final String METHOD_OPEN_RECORDING_VIEW = "openRecordingView";

    /**
     * A second wire name that is routed to the same jsOpenRecordingView call as openRecordingView.
     */
    private static final String METHOD_OPEN_RECORDING_VIEW_2 = "showRecordingView";

    private static final String METHOD_SHOW_TOAST = "showToast";

    private static final String METHOD_COPY_TO_CLIPBOARD = "copyToClipboard";

    /**
     * The page sends "getDeviceId", and handle passes its params and callback id to jsGetDevices.
     */
    private static final String METHOD_GET_DEVICES = "getDeviceId";

    /**
     * Carries a JSON envelope that paramsWebMessage unpacks, not a plain argument.
     */
    private static final String METHOD_WEB_MESSAGE = "webMessage";

    private static final String METHOD_WORD_SELECT = "wordSelected";

    private static final String METHOD_SET_SHARE_PDF_MODE = "setPDFScreenOrientationAndIsPlay";

    private static final String METHOD_SET_SHARE_WPP_MODE = "setFileDisplayMode";

    private static final String METHOD_SET_FILE_DISPLAY_SYNC = "setFileDisplaySync";

    private static final String METHOD_CLOSE_PAGE = "closePage";

    private static final String METHOD_GO_BACK = "goBack";

    private static final String METHOD_SETTING_ITEM_CHANGED = "settingItemChanged";

    private static final String METHOD_OPEN_URL = "openUrl";

    private static final String METHOD_JOIN_MEETING = "joinMeeting";

    private static final String METHOD_EXIT_MEETING = "exitMeeting";

    private static final String METHOD_JOIN_CHANNEL = "joinChannel";

    private static final String METHOD_LEAVE_CHANNEL = "leaveChannel";

    // 自行管理RTC
    private static final String METHOD_MUTE_LOCAL_VIDEO_STREAM = "muteLocalVideoStream";

    private static final String METHOD_MUTE_LOCAL_AUDIO_STREAM = "muteLocalAudioStream";

    private static final String METHOD_MUTE_ALL_REMOTE_VIDEO_STREAMS = "muteAllRemoteVideoStreams";

    private static final String METHOD_MUTE_ALL_REMOTE_AUDIO_STREAMS = "muteAllRemoteAudioStreams";

    private static final String METHOD_ADJUST_RECORDING_SIGNAL_VOLUME = "adjustRecordingSignalVolume";

    private static final String METHOD_ADJUST_PLAYBACK_SIGNAL_VOLUME = "adjustPlaybackSignalVolume";

    private static final String METHOD_ENABLE_AUDIO_VOLUME_INDICATION = "enableAudioVolumeIndication";

    private static final String METHOD_OPEN_JOIN_MEETING = "openJoinMeeting";

    private static final String FUNCTION_CHAT = "chat";
    private static final String FUNCTION_RTC_AUDIO = "rtc_audio";
    private static final String FUNCTION_RTC_VIDEO = "rtc_video";
    private static final String FUNCTION_SCREAM_SHARE = "rtc_screen_share";

    /**
     * Names returned for supportFunctionList, in insertion order: chat, rtc_audio, rtc_video.
     */
    private static final List<String> FunctionApiList = new ArrayList<>();

    /**
     * Names returned for apiList. Both lists are static and shared by every instance. The list
     * object itself is handed to jsApiList, so a receiver that changed it would change every later
     * reply.
     */
    private static final List<String> ApiList = new ArrayList<>();

    static {
        FunctionApiList.add(FUNCTION_CHAT);
        FunctionApiList.add(FUNCTION_RTC_AUDIO);
        FunctionApiList.add(FUNCTION_RTC_VIDEO);

        // Listing a name here only advertises it. A call with that name does something only if
        // handle has a case for it; otherwise it reaches jsAPINotExist.
        ApiList.add(METHOD_CHECK_THIRD_APP_INSTALLED);
        ApiList.add(METHOD_WEB_MESSAGE);
        ApiList.add(METHOD_SHARE_LINK);
        ApiList.add(METHOD_UNREGISTER_LISTENERS);
        ApiList.add(METHOD_REGISTER_LISTENERS);
        ApiList.add(METHOD_SEND_WEB_SOCKET_MESSAGE);
        ApiList.add(METHOD_MUTE_LOCAL_AUDIO_STREAM);
        ApiList.add(METHOD_MUTE_ALL_REMOTE_AUDIO_STREAMS);
        ApiList.add(METHOD_RENEW_TOKEN);
        ApiList.add(METHOD_ADJUST_RECORDING_SIGNAL_VOLUME);
        ApiList.add(METHOD_ADJUST_PLAYBACK_SIGNAL_VOLUME);
        ApiList.add(METHOD_ENABLE_AUDIO_VOLUME_INDICATION);
        ApiList.add(METHOD_OPEN_FULLSCREEN);
        ApiList.add(METHOD_CLOSE_FULLSCREEN);

        ApiList.add(METHOD_SET_STATUS_BAR_COLOR);
        ApiList.add(METHOD_SET_TOP_BAR_VISIBLE);
        ApiList.add(METHOD_GET_BATTERY);
        ApiList.add(METHOD_SCAN_CODE);
        ApiList.add(METHOD_OPEN_PRIVILEGE_DIALOG);
        ApiList.add(METHOD_GO_BACK);
        ApiList.add(METHOD_CLOSE_PAGE);
        ApiList.add(METHOD_SET_FILE_DISPLAY_SYNC);
        ApiList.add(METHOD_SHOW_TOAST);
        ApiList.add(METHOD_OPEN_RECORD_FOLDER);
        ApiList.add(METHOD_OPEN_RECORDING_VIEW);
        ApiList.add(METHOD_OPEN_RECORDING_VIEW_2);
        ApiList.add(METHOD_GET_DEVICES);

        ApiList.add(METHOD_OPEN_MEETING_PAGE);
        ApiList.add(METHOD_CLOSE_MEETING_PAGE);
        ApiList.add(METHOD_OPEN_FUNCTION_PAGE);
        ApiList.add(METHOD_CLOSE_FUNCTION_PAGE);
        ApiList.add(METHOD_SETTING_ITEM_CHANGED);
        ApiList.add(METHOD_COPY_TO_CLIPBOARD);
        ApiList.add(METHOD_SUPPORT_FUNCTION_LIST);
        ApiList.add(METHOD_SET_SHARE_WPP_MODE);
        ApiList.add(METHOD_WORD_SELECT);
        ApiList.add(METHOD_OPEN_MEETING_DETAIL);
        ApiList.add(METHOD_SET_SHARE_PDF_MODE);
        ApiList.add(METHOD_COLLECT_EVENT);
        ApiList.add(METHOD_OPEN_URL);
    }

    /**
     * The caller keeps ownership of the callback, and the bridge stores only a weak reference to
     * it.
     */
    public MeetingJSInterface(MeetingJSCallback jsCallback) {
        mJSCallbackRef = new WeakReference<>(jsCallback);
    }

    /**
     * Read on the UI thread each time a call runs. A cleared reference ends the call with a debug
     * log and no reply.
     */
    private WeakReference<MeetingJSCallback> mJSCallbackRef;

    /**
     * Runs on the thread the WebView uses for JavaScript interface calls, not the UI thread, so it
     * only logs and filters here and posts the real work with runOnUi. The page gets no return
     * value, so any reply must go through the callback id.
     */
    @JavascriptInterface
    @Keep
    public void invoke(final String project, final String method, final String params, final String callbackId) {
        // Logs every call, params included, before the project check.
        Log.e("js调用android的方法", "method:" + method + " / project:" + project + " / params:" + params);
        if (!TextUtils.equals(project, PROJECT)) {
            return;
        }
        LogUtil.i(TAG, "js want to call android method=" + method + ",params=" + params + ",currentThread=" + Thread.currentThread().getName());
        // The work is deferred, so the callback is looked up when the runnable runs, not when the
        // page made the call.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                WeakReference jsCallbackRef = mJSCallbackRef;
                if (jsCallbackRef == null) {
                    return;
                }
                MeetingJSCallback jsCallback = (MeetingJSCallback) jsCallbackRef.get();
                if (jsCallback == null) {
                    LogUtil.d(TAG, "invoke jsCallback is null");
                    return;
                }
                // Any exception from routing or from the callback is printed and swallowed, so one
                // bad call does not stop later calls. This includes the exception a null method
                // name raises in the string switch.
                try {
                    handle(method, params, callbackId, jsCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps each known method name to one callback method. Only some routes forward callbackId; for
     * example showToast, shareLink and openUrl pass params alone and drop the callback id.
     */
    private void handle(String method, String params, String callbackId, @NonNull MeetingJSCallback jsCallback) {
        switch (method) {
            // Returns the whole advertised list; the params string is not read.
            case METHOD_API_LIST:
                jsCallback.jsApiList(ApiList, callbackId);
                break;
            case METHOD_CHECK_THIRD_APP_INSTALLED:
                jsCallback.jsCheckThirdAppInstalled(params, callbackId);
                break;
            case METHOD_CREATE_WEB_SOCKET:
                jsCallback.jsCreateWebSocket(params, callbackId);
                break;
            case METHOD_SEND_WEB_SOCKET_MESSAGE:
                jsCallback.jsSendWebSocketMessage(params, callbackId);
                break;
            case METHOD_CLOSE_WEB_SOCKET:
                jsCallback.jsCloseWebSocket();
                break;
            case METHOD_GET_DEVICES:
                jsCallback.jsGetDevices(params, callbackId);
                break;
            case METHOD_LOGOUT:
                jsCallback.jsLogout();
                break;
            case METHOD_SHOW_TOAST:
                jsCallback.jsShowToast(params);
                break;
            case METHOD_SHARE_LINK:
                jsCallback.jsShareLink(params);
                break;
            case METHOD_REGISTER_LISTENERS:
                jsCallback.jsRegisterListeners(params);
                break;
            case METHOD_UNREGISTER_LISTENERS:
                jsCallback.jsUnRegisterListeners(params);
                break;
            case METHOD_SCAN_CODE:
                jsCallback.jsScanCode();
                break;
            case METHOD_OPEN_RECORD_FOLDER:
                jsCallback.jsOpenRecordList();
                break;
            // The params string here is a JSON envelope, not a plain argument; see
            // paramsWebMessage.
            case METHOD_WEB_MESSAGE:
                paramsWebMessage(params, callbackId, jsCallback);
                break;
            case METHOD_OPEN_PAYMENT_PAGE:
                jsCallback.jsOpenPaymentPage();
                break;
            case METHOD_CLOSE_PAGE:
                jsCallback.jsClosePage();
                break;
            case METHOD_SET_SHARE_WPP_MODE:
                jsCallback.jsetWPPFileDisplayMode(params);
                break;
            case METHOD_SET_FILE_DISPLAY_SYNC:
                jsCallback.jsSetFileDisplaySync(params);
                break;
            case METHOD_SET_SHARE_PDF_MODE:
                jsCallback.jsetPDFFileDisplayMode(params);
                break;
            case METHOD_GO_BACK:
                jsCallback.jsGoBack();
                break;
            // Both names fall through to the same handler with the same params.
            case METHOD_OPEN_RECORDING_VIEW:
            case METHOD_OPEN_RECORDING_VIEW_2:
                jsCallback.jsOpenRecordingView(params);
                break;
            case METHOD_SUPPORT_FUNCTION_LIST:
                jsCallback.jsApiList(FunctionApiList, callbackId);
                break;
            case METHOD_SETTING_ITEM_CHANGED:
                jsCallback.jsSettingItemChanged(params, callbackId);
                break;
            case METHOD_WORD_SELECT:
                jsCallback.wordSelected(params);
                break;
            case METHOD_OPEN_MEETING_DETAIL:
                jsCallback.jsOpenMeetingDetailPage(params);
                break;
            case METHOD_COLLECT_EVENT:
                jsCallback.collectEvent(params);
                break;
            case METHOD_RENEW_TOKEN:
                jsCallback.jsRenewToken(params, callbackId);
                break;
            case METHOD_COPY_TO_CLIPBOARD:
                jsCallback.jsCopyToClipboard(params);
                break;
            case METHOD_OPEN_URL:
                jsCallback.jsOpenUrl(params);
                break;
            // Any unmatched name, including names defined above that have no case, is reported
            // through jsAPINotExist with the page's callback id.
            default:
                jsCallback.jsAPINotExist(callbackId);
        }
    }

    /**
     * Unpacks a webMessage envelope such as {"event":"tv_join","data":{...}} and routes on the
     * event text. An empty params string returns at once, and unknown events are ignored. Any
     * parse failure ends in the catch with a short debug log, so a malformed message is dropped
     * without a reply.
     */
    private void paramsWebMessage(String params, String callbackId, @NonNull MeetingJSCallback jsCallback) {
        try {
            Log.d(TAG, "paramsWebMessage | params = " + params);
            if (TextUtils.isEmpty(params) || jsCallback == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when the key is absent. A body without "event" is therefore dropped
            // by the catch, not by the empty check below, which only sees an empty event text.
            String event = jsonObject.getString("event");
            if (TextUtils.isEmpty(event)) {
                LogUtil.e(TAG, "paramsWebMessage event is null, not handle");
                return;
            }
            switch (event) {
                // Has the same name as the top-level openPrivilegeDialog constant but is reached
                // only through this envelope. Its "data" value is passed on as text, and a missing
                // "data" key throws into the catch.
                case METHOD_OPEN_PRIVILEGE_DIALOG:
                    jsCallback.jsOpenPrivilegeDialog(jsonObject.getString("data"));
                    break;
                case WebMessageEvent.APP_ISV_FINISH:
                    jsCallback.appAuthFinish();
                    break;
                case WebMessageEvent.FILE_LOADED:
                    // 演示文件已上屏
                    jsCallback.fileLoaded();
                    break;
                case WebMessageEvent.MEMBERS_SELECTED:
                    // Gson parses the whole params body, envelope included, not the "data" field,
                    // so the bean's fields must sit at the top level of the message.
                    MeetingContactBean meetingContactBean = new Gson().fromJson(params, MeetingContactBean.class);
                    jsCallback.memberSelect(meetingContactBean);
                    break;
                case WebMessageEvent.FILE_SELECTED:
                    // As with members_selected, the full body, not "data", is mapped onto
                    // MeetingFileBean.
                    MeetingFileBean meetingFileBean = new Gson().fromJson(params, MeetingFileBean.class);
                    jsCallback.fileSelected(meetingFileBean);
                    break;
                case WebMessageEvent.WEB_LOG:
                    String logData = jsonObject.getString("data");
                    jsCallback.webLog(logData);
                    break;
                case WebMessageEvent.TV_JOIN:
                    // org.json's getString returns a nested object as its JSON text, which Gson
                    // then parses into TvJoinResult.
                    String tvJoinJsonStr = jsonObject.getString("data");
                    TvJoinResult tvJoinResult = new Gson().fromJson(tvJoinJsonStr, TvJoinResult.class);
                    jsCallback.tvJoinResult(tvJoinResult);
                    break;
                case WebMessageEvent.THIRD_MEETING_SETTING:
                    String settingData = jsonObject.getString("data");
                    // org.json's getString turns a JSON null into the text "null". For example,
                    // {"event":"third_meeting_setting","data":null} reaches the callback as an
                    // empty string instead.
                    if ("null".equals(settingData)) {
                        settingData = "";
                    }
                    jsCallback.callBackMeetingSetting(settingData);
                    break;
                default :
                    break;
            }
        } catch (Exception e) {
            // Only a fixed message is logged here, not the exception or the params. Use the params
            // log at the top of this method to find the failing message.
            LogUtil.d(TAG, "paramsWebMessage have exception");
        }
    }

    /**
     * Event names read from the "event" field of a webMessage body. Their string values are what
     * the page sends.
     */
    public static final class WebMessageEvent {
        public static final String APP_ISV_FINISH = "app-auth-finish";
        // 文档加载完毕
        public static final String FILE_LOADED = "file_loaded";
        // 用户选择成员回调
        public static final String MEMBERS_SELECTED = "members_selected";
        // 用户选择文档
        public static final String FILE_SELECTED = "file_selected";
        // 端web的日志
        public static final String WEB_LOG = "web_log";
        // 电视 加入成功与否
        public static final String TV_JOIN = "tv_join";

        /**
         * Routed with its "data" text to callBackMeetingSetting, with a JSON null turned into an
         * empty string.
         */
        public static final String THIRD_MEETING_SETTING = "third_meeting_setting";
    }
}
