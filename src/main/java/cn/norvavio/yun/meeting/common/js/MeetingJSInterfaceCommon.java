/*
 * Exposes one JavaScript-callable entry point, via @JavascriptInterface, through which a WebView
 * page asks for native actions by method name. invoke drops calls whose project string is not
 * "yun", then posts the work through ThreadManager.runOnUi, where handle switches on the method
 * name and forwards params and the callback token to a weakly held MeetingJSCallback. The
 * webMessage method is split further by paramsWebMessage, which parses params as JSON and
 * dispatches on its "event" field. Two static name lists, filled once in the static initializer,
 * are handed to the callback for apiList and supportFunctionList.
 */
package cn.norvavio.yun.meeting.common.js;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public class MeetingJSInterfaceCommon {
  private static final String TAG = "MeetingJSInterface";
  /**
   * Only invoke calls whose project argument equals this exactly are handled; because this value
   * is non-null, a null project is also dropped.
   */
  private static final String PROJECT = "yun";

  /**
   * Feature names; the three added in the static block are what supportFunctionList reports.
   */
  private static final String FUNCTION_CHAT = "chat";
  private static final String FUNCTION_RTC_AUDIO = "rtc_audio";
  private static final String FUNCTION_RTC_VIDEO = "rtc_video";
  private static final String FUNCTION_SCREAM_SHARE = "rtc_screen_share";

  /**
   * Names the page passes as invoke's method argument; handle compares them with String switch
   * semantics, so matching is exact and case-sensitive.
   */
  private static final String METHOD_API_LIST = "apiList";
  private static final String METHOD_SUPPORT_FUNCTION_LIST = "supportFunctionList";
  private static final String METHOD_SET_TOP_BAR_VISIBLE = "setTopBarVisible";
  private static final String METHOD_SET_STATUS_BAR_VISIBLE = "setStatusBarVisible";
  private static final String METHOD_CREATE_WEB_SOCKET = "createWebSocket";
  private static final String METHOD_SEND_WEB_SOCKET_MESSAGE = "sendWebSocketMessage";
  private static final String METHOD_CLOSE_WEB_SOCKET = "closeWebSocket";
  private static final String METHOD_ENABLE_AUDIO_VOLUME_INDICATION =
      "enableAudioVolumeIndication";
  private static final String METHOD_ADJUST_RECORDING_SIGNAL_VOLUME =
      "adjustRecordingSignalVolume";
  private static final String METHOD_ADJUST_PLAYBACK_SIGNAL_VOLUME =
      "adjustPlaybackSignalVolume";
  private static final String METHOD_MUTE_LOCAL_AUDIO_STREAM = "muteLocalAudioStream";
  private static final String METHOD_MUTE_ALL_REMOTE_AUDIO_STREAMS =
      "muteAllRemoteAudioStreams";
  private static final String METHOD_JOIN_CHANNEL = "joinChannel";
  private static final String METHOD_LEAVE_CHANNEL = "leaveChannel";
  private static final String METHOD_RENEW_TOKEN = "renewToken";
  private static final String METHOD_COPY_TO_CLIPBOARD = "copyToClipboard";
  private static final String METHOD_SETTING_ITEM_CHANGED = "settingItemChanged";
  private static final String METHOD_OPEN_MEETING_DETAIL = "openMeetingDetail";

  private static final String METHOD_JOIN_MEETING = "joinMeeting";
  private static final String METHOD_EXIT_MEETING = "exitMeeting";
  private static final String METHOD_CLOSE_PAGE = "closePage";
  private static final String METHOD_OPEN_PAYMENT_PAGE = "openPaymentPage";
  private static final String METHOD_SET_FILE_DISPLAY_SYNC = "setFileDisplaySync";
  private static final String METHOD_REGISTER_LISTENERS = "registerListeners";
  private static final String METHOD_OPEN_FUNCTION_PAGE = "openFunctionPage";
  private static final String METHOD_CLOSE_FUNCTION_PAGE = "closeFunctionPage";
  private static final String METHOD_SET_SHARE_WPP_MODE = "setFileDisplayMode";
  private static final String METHOD_WORD_SELECT = "wordSelected";
  private static final String METHOD_SET_SHARE_PDF_MODE = "setPDFScreenOrientationAndIsPlay";
  private static final String METHOD_MUTE_LOCAL_VIDEO_STREAM = "muteLocalVideoStream";
  private static final String METHOD_MUTE_ALL_REMOTE_VIDEO_STREAMS = "muteAllRemoteVideoStreams";
  private static final String METHOD_GET_BATTERY = "getBattery";
  private static final String METHOD_SET_STATUS_BAR_COLOR = "setStatusBarColor";
  private static final String METHOD_OPEN_FULLSCREEN = "openFullscreen";
  private static final String METHOD_CLOSE_FULLSCREEN = "closeFullscreen";
  private static final String METHOD_UNREGISTER_LISTENERS = "unRegisterListeners";
  private static final String METHOD_WEB_MESSAGE = "webMessage";
  private static final String METHOD_SHARE_LINK = "shareLink";

  private static final String METHOD_OPEN_MEETING_PAGE = "openMeetingPage";
  private static final String METHOD_CLOSE_MEETING_PAGE = "closeMeetingPage";
  private static final String METHOD_GO_BACK = "goBack";
  private static final String METHOD_SHOW_TOAST = "showToast";
  private static final String METHOD_LOGOUT = "logout";
  private static final String METHOD_CHECK_THIRD_APP_INSTALLED = "checkThirdAppInstalled";
  private static final String METHOD_SHOW_METTING_VIEW = "showMeetingView";
  private static final String METHOD_HIDE_METTING_VIEW = "hideMeetingView";
  private static final String METHOD_OPEN_JOIN_MEETING = "openJoinMeeting";
  private static final String METHOD_COLLECT_EVENT = "collectEvent";
  private static final String METHOD_CONFIRM_EXIT_MEETING = "confirmExitMeeting";
  private static final String METHOD_SCAN_CODE = "scanCode";
  private static final String METHOD_SET_SCREEN_ORIENTATION = "setScreenOrientation";

  /**
   * The same static list instance is passed to jsApiList on every supportFunctionList call,
   * holding chat, rtc_audio and rtc_video in that order.
   */
  private static final List<String> FunctionApiList = new ArrayList<>();

  /**
   * Names returned for apiList, in the order the static block adds them, from
   * checkThirdAppInstalled first to collectEvent last.
   */
  private static final List<String> ApiList = new ArrayList<>();

  /**
   * Weak, so this bridge does not keep the callback alive; once it is collected, each later call
   * is dropped with a debug log.
   */
  private WeakReference<MeetingJSCallback> mJSCallbackRef;

  static {
    // Runs once at class load, before any instance exists, so both lists are complete before
    // invoke can be reached.
    FunctionApiList.add(FUNCTION_CHAT);
    FunctionApiList.add(FUNCTION_RTC_AUDIO);
    FunctionApiList.add(FUNCTION_RTC_VIDEO);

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

    ApiList.add(METHOD_GO_BACK);
    ApiList.add(METHOD_CLOSE_PAGE);
    ApiList.add(METHOD_SET_FILE_DISPLAY_SYNC);
    ApiList.add(METHOD_SHOW_TOAST);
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
  }

  /**
   * The caller must keep its own strong reference to the callback, or calls stop being delivered
   * once it is collected.
   */
  public MeetingJSInterfaceCommon(MeetingJSCallback meetingJsCallback) {
    mJSCallbackRef = new WeakReference<>(meetingJsCallback);
  }

  /**
   * The entry point JavaScript calls; params and callValue are passed through as raw strings, and
   * callValue is the token the callback uses to answer the page.
   */
  @JavascriptInterface
  @Keep
  public void invoke(final String project,
      final String method, final String params, final String callValue) {

    // Logged before the project check, so calls meant for other projects still appear here.
    Log.e("js调用android的方法", "method:" + method+" / project:"+project+" / params:"+params);

    if (!TextUtils.equals(project, PROJECT)) {
      return;
    }
    LogUtil.i(TAG, "js want to call android method=" + method + ",params=" + params
        + ",currentThread=" + Thread.currentThread().getName());

    // All dispatch happens inside this Runnable, so the callback is resolved when it runs rather
    // than when invoke was called.
    ThreadManager.getInstance().runOnUi(new Runnable() {
      @Override
      public void run() {
        if (mJSCallbackRef == null) {
          return;
        }
        // Resolving the weak reference here catches a callback collected between posting and
        // running.
        final MeetingJSCallback meetingJsCallback = mJSCallbackRef.get();
        if (meetingJsCallback == null) {
          LogUtil.d(TAG, "invoke jsCallback is null");
          return;
        }
        // Any exception from dispatch, including the NullPointerException a null method name
        // causes in the switch, is printed and swallowed, so nothing propagates to the UI thread
        // or back to JavaScript.
        try {
          handle(method, params, callValue, meetingJsCallback);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Maps one method name to one callback call; callbackValue is forwarded only to calls that
   * answer the page, and an unknown name goes to jsAPINotExist with that token so the callback can
   * still reply.
   */
  private void handle(String method, String params, String callbackValue,
      @NonNull MeetingJSCallback meetingJsCallback) {
    switch (method) {
      // apiList and supportFunctionList both use jsApiList and differ only in which static list is
      // passed.
      case METHOD_API_LIST:
        meetingJsCallback.jsApiList(ApiList, callbackValue);
        break;
      case METHOD_CREATE_WEB_SOCKET:
        meetingJsCallback.jsCreateWebSocket(params, callbackValue);
        break;
      case METHOD_SEND_WEB_SOCKET_MESSAGE:
        meetingJsCallback.jsSendWebSocketMessage(params, callbackValue);
        break;
      case METHOD_CLOSE_WEB_SOCKET:
        // Takes no params or token; whatever the page sent is ignored.
        meetingJsCallback.jsCloseWebSocket();
        break;
      case METHOD_SUPPORT_FUNCTION_LIST:
        meetingJsCallback.jsApiList(FunctionApiList, callbackValue);
        break;
      case METHOD_SET_FILE_DISPLAY_SYNC:
        meetingJsCallback.jsSetFileDisplaySync(params);
        break;
      case METHOD_SHARE_LINK:
        meetingJsCallback.jsShareLink(params);
        break;
      case METHOD_COLLECT_EVENT:
        meetingJsCallback.collectEvent(params);
        break;
      case METHOD_REGISTER_LISTENERS:
        meetingJsCallback.jsRegisterListeners(params);
        break;
      case METHOD_UNREGISTER_LISTENERS:
        meetingJsCallback.jsUnRegisterListeners(params);
        break;
      case METHOD_WEB_MESSAGE:
        // Not passed through as-is: the JSON payload is decoded here and mapped to specific
        // callback methods.
        paramsWebMessage(params, callbackValue, meetingJsCallback);
        break;
      case METHOD_SET_SHARE_WPP_MODE:
        meetingJsCallback.jsetWPPFileDisplayMode(params);
        break;
      case METHOD_SET_SHARE_PDF_MODE:
        meetingJsCallback.jsetPDFFileDisplayMode(params);
        break;
      case METHOD_LOGOUT:
        meetingJsCallback.jsLogout();
        break;
      case METHOD_CHECK_THIRD_APP_INSTALLED:
        meetingJsCallback.jsCheckThirdAppInstalled(params, callbackValue);
        break;
      case METHOD_OPEN_PAYMENT_PAGE:
        meetingJsCallback.jsOpenPaymentPage();
        break;
      case METHOD_WORD_SELECT:
        meetingJsCallback.wordSelected(params);
        break;
      case METHOD_COPY_TO_CLIPBOARD:
        meetingJsCallback.jsCopyToClipboard(params);
        break;
      case METHOD_SCAN_CODE:
        meetingJsCallback.jsScanCode();
        break;
      case METHOD_RENEW_TOKEN:
        meetingJsCallback.jsRenewToken(params, callbackValue);
        break;
      case METHOD_SHOW_TOAST:
        meetingJsCallback.jsShowToast(params);
        break;
      case METHOD_CLOSE_PAGE:
        meetingJsCallback.jsClosePage();
        break;
      case METHOD_GO_BACK:
        meetingJsCallback.jsGoBack();
        break;
      case METHOD_OPEN_MEETING_DETAIL:
        meetingJsCallback.jsOpenMeetingDetailPage(params);
        break;
      case METHOD_SETTING_ITEM_CHANGED:
        meetingJsCallback.jsSettingItemChanged(params, callbackValue);
        break;
      // Any name without a case above, such as joinMeeting or getBattery, ends up here.
      default:
        meetingJsCallback.jsAPINotExist(callbackValue);
    }
  }

  /**
   * Expects params as a JSON object with a string "event" and, for some events, a string "data";
   * for example {"event":"web_log","data":"x"} leads to webLog("x").
   */
  private void paramsWebMessage(String params, String callbackValue,
      @NonNull MeetingJSCallback meetingJsCallback) {
    try {
      Log.d(TAG, "paramsWebMessage | params = " + params);
      // An empty or null payload is ignored without a log line beyond the one above.
      if (TextUtils.isEmpty(params) || meetingJsCallback == null) {
        return;
      }

      // Invalid JSON, or a missing "event" key, makes these calls throw, which lands in the catch
      // below.
      JSONObject jsonObject = new JSONObject(params);
      String event = jsonObject.getString("event");
      // A present but empty event string is logged as an error and not dispatched.
      if (TextUtils.isEmpty(event)) {
        LogUtil.e(TAG, "paramsWebMessage event is null, not handle");
        return;
      }

      switch (event) {
        case "app-auth-finish":
          meetingJsCallback.appAuthFinish();
          break;
        // members_selected, file_selected and tv_join are accepted but trigger nothing, the same
        // outcome as an unknown event.
        case "members_selected":
          break;
        case "file_selected":
          break;
        case "file_loaded":
          meetingJsCallback.fileLoaded();
          break;
        case "web_log":
          // A missing "data" key throws before webLog is called, so the entry is silently lost.
          meetingJsCallback.webLog(jsonObject.getString("data"));
          break;
        case "third_meeting_setting":
          String data = jsonObject.getString("data");
          // A data value that reads as the text null is passed as an empty string; any other text
          // is passed unchanged.
          meetingJsCallback.callBackMeetingSetting("null".equals(data) ? "" : data);
          break;
        case "tv_join":
          break;
        default:
          break;
      }
    } catch (Exception e) {
      LogUtil.d(TAG, "paramsWebMessage have exception");
    }
  }
}
