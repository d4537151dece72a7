/*
 * Bridges calls from a web page to native code. The page calls invoke with a project tag, a method
 * name and two string parameters, and invoke drops any call whose tag is not "yun". For the rest,
 * it wraps the work in a Runnable handed to ThreadManager.runOnUi. That Runnable fetches the
 * PreloadListener through a weak reference. handle then switches on the method name to call the
 * matching listener method, passing param1 as the argument and param2, the page's result callback,
 * where the method takes it. Names with no case go to jsAPINotExist, and "apiList" hands back the
 * static list of names built when the class loads.
 */
package cn.norvavio.yun.main.js;


import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.norvavio.yun.meetingbase.common.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YunJSInterface {

    /**
     * Tag every call must carry as its first argument. TextUtils.equals compares case-sensitively,
     * and a null tag never equals this value, so calls tagged "Yun" or null are ignored.
     */
    private static final String PROJECT = "yun";

    /**
     * Each constant is the exact methodName string the page sends. handle matches it
     * case-sensitively through a String switch, so changing a value changes the name the page must
     * use.
     */
    private static final String METHOD_OPEN_URL = "openUrl";
    private static final String METHOD_OPEN_OUTER_URL = "openOuterUrl";
    private static final String METHOD_LOGOUT = "logout";
    private static final String METHOD_SHARE = "share";
    private static final String METHOD_UPLOAD_CLOUD = "uploadCloud";
    private static final String METHOD_INVITE_TEAM = "inviteTeam";
    private static final String METHOD_BACK_CLICK = "backClick";
    private static final String METHOD_CLOSE_PAGE = "closePage";
    private static final String METHOD_CHECK_NET = "checkNet";
    private static final String METHOD_PRE_LOADED_FINISH = "preLoadedFinish";
    private static final String METHOD_UPDATE_FILES_LISTENER = "updateFilesListener";
    private static final String METHOD_UPDATE_FILES = "updateFiles";
    private static final String METHOD_CHECK_THIRD_APP_INSTALLED = "checkThirdAppInstalled";
    private static final String METHOD_GET_CLIPBOARD = "getClipboard";
    private static final String METHOD_SET_CLIPBOARD = "setClipboard";
    private static final String METHOD_OPEN_FUNCTION_PAGE = "openFunctionPage";
    private static final String METHOD_CLOSE_FUNCTION_PAGE = "closeFunctionPage";
    private static final String METHOD_OPEN_LOCAL_PAGE = "openLocalPage";
    private static final String METHOD_JOIN_COOPERATION = "joinCooperation";
    private static final String METHOD_SHARE_LINK = "shareLink";
    private static final String METHOD_JS_LOADED_FINISHED = "jsLoadedFinished";
    private static final String METHOD_COUNT_JS_LOADED_TIME = "countJSLoadedTime";
    private static final String METHOD_COUNT_PAGE_FINISH_TIME = "countPageFinishTime";
    private static final String METHOD_UNREGISTER_LISTENERS = "unRegisterListeners";
    private static final String METHOD_REGISTER_LISTENERS = "registerListeners";
    private static final String METHOD_JOIN_MEETING = "joinMeeting";
    private static final String METHOD_EXIT_MEETING = "exitMeeting";
    private static final String METHOD_CREATE_WEB_SOCKET = "createWebSocket";
    private static final String METHOD_CLOSE_WEB_SOCKET = "closeWebSocket";
    private static final String METHOD_SEND_WEB_SOCKET_MESSAGE = "sendWebSocketMessage";
    private static final String METHOD_MUTE_LOCAL_AUDIO_STREAM = "muteLocalAudioStream";
    private static final String METHOD_MUTE_ALL_REMOTE_AUDIO_STREAMS = "muteAllRemoteAudioStreams";
    private static final String METHOD_RENEW_TOKEN = "renewToken";
    private static final String METHOD_ADJUST_RECORDING_SIGNAL_VOLUME = "adjustRecordingSignalVolume";
    private static final String METHOD_ADJUST_PLAYBACK_SIGNAL_VOLUME = "adjustPlaybackSignalVolume";
    private static final String METHOD_ENABLE_AUDIO_VOLUME_INDICATION = "enableAudioVolumeIndication";
    private static final String METHOD_OPEN_FULLSCREEN = "openFullscreen";
    private static final String METHOD_CLOSE_FULLSCREEN = "closeFullscreen";
    private static final String METHOD_SET_STATUS_BAR_COLOR = "setStatusBarColor";
    private static final String METHOD_SET_STATUS_BAR_VISIBLE = "setStatusBarVisible";
    private static final String METHOD_SET_TOP_BAR_VISIBLE = "setTopBarVisible";
    private static final String METHOD_SET_SCREEN_ORIENTATION = "setScreenOrientation";
    private static final String METHOD_GET_BATTERY = "getBattery";
    private static final String METHOD_OPEN_MEETING_PAGE = "openMeetingPage";
    private static final String METHOD_SCAN_CODE = "scanCode";
    private static final String METHOD_DOWNLOAD_FILE = "downloadFile";
    private static final String METHOD_API_LIST = "apiList";

    /**
     * Shared by every instance and filled once by the static block below when the class loads.
     * handle passes this same list object to jsApiList.
     */
    private static final List<String> ApiList = new ArrayList<>();

    static {
        // The order of these add calls is the order the list holds its names in.
        ApiList.add(METHOD_LOGOUT);
        ApiList.add(METHOD_SHARE);
        ApiList.add(METHOD_UPLOAD_CLOUD);
        ApiList.add(METHOD_INVITE_TEAM);
        ApiList.add(METHOD_OPEN_URL);
        ApiList.add(METHOD_OPEN_OUTER_URL);
        ApiList.add(METHOD_BACK_CLICK);
        ApiList.add(METHOD_CLOSE_PAGE);
        ApiList.add(METHOD_CHECK_NET);
        ApiList.add(METHOD_PRE_LOADED_FINISH);
        ApiList.add(METHOD_UPDATE_FILES_LISTENER);
        ApiList.add(METHOD_UPDATE_FILES);
        ApiList.add(METHOD_CHECK_THIRD_APP_INSTALLED);
        ApiList.add(METHOD_SET_CLIPBOARD);
        ApiList.add(METHOD_GET_CLIPBOARD);
        ApiList.add(METHOD_OPEN_FUNCTION_PAGE);
        ApiList.add(METHOD_CLOSE_FUNCTION_PAGE);
        ApiList.add(METHOD_OPEN_LOCAL_PAGE);
        ApiList.add(METHOD_JOIN_COOPERATION);
        ApiList.add(METHOD_SHARE_LINK);
        ApiList.add(METHOD_JS_LOADED_FINISHED);
        ApiList.add(METHOD_COUNT_JS_LOADED_TIME);
        ApiList.add(METHOD_COUNT_PAGE_FINISH_TIME);

        ApiList.add(METHOD_UNREGISTER_LISTENERS);
        ApiList.add(METHOD_REGISTER_LISTENERS);
        ApiList.add(METHOD_JOIN_MEETING);
        ApiList.add(METHOD_EXIT_MEETING);
        ApiList.add(METHOD_CREATE_WEB_SOCKET);
        ApiList.add(METHOD_CLOSE_WEB_SOCKET);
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
        ApiList.add(METHOD_SET_STATUS_BAR_VISIBLE);
        ApiList.add(METHOD_SET_TOP_BAR_VISIBLE);
        ApiList.add(METHOD_SET_SCREEN_ORIENTATION);
        ApiList.add(METHOD_GET_BATTERY);
        ApiList.add(METHOD_SCAN_CODE);
        ApiList.add(METHOD_DOWNLOAD_FILE);
        ApiList.add(METHOD_OPEN_MEETING_PAGE);
    }

    /**
     * Held weakly, so this bridge does not by itself keep the listener reachable. Once the
     * listener is collected, every later call returns without doing anything.
     */
    private WeakReference<PreloadListener> mJSCallbackRef;

    /**
     * The reference is created here and never reassigned in this class, so the listener cannot be
     * swapped after construction.
     */
    public YunJSInterface(PreloadListener listener) {
        mJSCallbackRef = new WeakReference<>(listener);
    }

    /**
     *
     * @param project 业务名
     * @param methodName 方法名
     * @param param1 方法参数
     * @param param2 js方法调用结果传值方法
     */
    @JavascriptInterface
    public void invoke(final String project, final String methodName,
                       final String param1, final String param2) {
        // Rejecting foreign tags here, before anything is queued, means such calls never create a
        // Runnable. Example: invoke("other", "logout", null, null) returns at once and jsLogout is
        // never reached.
        if (!TextUtils.equals(project, PROJECT)) { return; }
        // Methods marked @JavascriptInterface are called on a WebView background thread, not the
        // main thread, so the dispatch is not run inline but wrapped in a Runnable for runOnUi.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(project, PROJECT)) { return; }
                if (mJSCallbackRef == null) { return; }
                // The listener is read when the Runnable runs, not when invoke was called, so a
                // listener collected in between turns the call into a no-op.
                PreloadListener listener = mJSCallbackRef.get();
                if (listener == null) { return; }
                // Catches and prints any exception from a listener method, and also the
                // NullPointerException a String switch throws when methodName is null, so a bad
                // call from the page never escapes the Runnable.
                try {
                    handle(methodName, param1, param2, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes one call to the listener. param1 carries the call's argument and param2 the name of
     * the page's result callback, so query-style calls such as checkNet, getClipboard and
     * getBattery receive param2. Example: methodName "setClipboard", param1 "abc", param2 "cb1"
     * leads to jsSetClipboard("abc", "cb1").
     */
    private void handle(String methodName, String param1, String param2, PreloadListener listener) {

        switch (methodName) {
            case METHOD_OPEN_URL:
                listener.jsOpenUrl(param1);
                break;
            case METHOD_OPEN_OUTER_URL:
                listener.jsOpenOuterUrl(param1);
                break;
            case METHOD_LOGOUT:
                listener.jsLogout();
                break;
            case METHOD_BACK_CLICK:
                listener.jsBackClick();
                break;
            case METHOD_CLOSE_PAGE:
                listener.jsClosePage();
                break;
            case METHOD_CHECK_NET:
                listener.jsCheckNet(param2);
                break;
            case METHOD_PRE_LOADED_FINISH:
                listener.jsPreLoadedFinish();
                break;
            case METHOD_CHECK_THIRD_APP_INSTALLED:
                listener.jsCheckThirdAppInstalled(param1, param2);
                break;
            case METHOD_GET_CLIPBOARD:
                listener.jsGetClipboard(param2);
                break;
            case METHOD_SET_CLIPBOARD:
                listener.jsSetClipboard(param1, param2);
                break;
            case METHOD_CLOSE_FUNCTION_PAGE:
                listener.jsCloseFunctionPage();
                break;
            case METHOD_OPEN_FUNCTION_PAGE:
                listener.jsOpenFunctionPage(param1);
                break;
            case METHOD_OPEN_LOCAL_PAGE:
                listener.jsOpenLocalPage(param1);
                break;
            case METHOD_JOIN_COOPERATION:
                listener.jsJoinCooperation(param1);
                break;
            case METHOD_SHARE_LINK:
                listener.jsShareLink(param1);
                break;
            case METHOD_JS_LOADED_FINISHED:
                listener.jsLoadedFinished();
                break;
            case METHOD_COUNT_JS_LOADED_TIME:
                listener.jsCountJSLoadedTime(param2);
                break;
            case METHOD_COUNT_PAGE_FINISH_TIME:
                listener.jsCountPageFinishTime(param2);
                break;

            case METHOD_UNREGISTER_LISTENERS:
                listener.jsUnRegisterListeners(param1);
                break;
            case METHOD_REGISTER_LISTENERS:
                listener.jsRegisterListeners(param1);
                break;
            case METHOD_OPEN_FULLSCREEN:
                listener.jsOpenFullscreen();
                break;
            case METHOD_CLOSE_FULLSCREEN:
                listener.jsCloseFullscreen();
                break;
            case METHOD_SET_STATUS_BAR_COLOR:
                listener.jsSetStatusBarColor(param1);
                break;
            case METHOD_SET_STATUS_BAR_VISIBLE:
                listener.jsSetStatusBarVisible(param1);
                break;
            case METHOD_SET_TOP_BAR_VISIBLE:
                listener.jsSetTopBarVisible(param1);
                break;
            case METHOD_SET_SCREEN_ORIENTATION:
                listener.jsSetScreenOrientation(param1);
                break;
            case METHOD_GET_BATTERY:
                listener.jsGetBattery(param2);
                break;
            case METHOD_SCAN_CODE:
                listener.jsScanCode();
                break;
            // Hands the listener the static ApiList together with param2, the callback named to
            // receive it.
            case METHOD_API_LIST:
                listener.jsApiList(ApiList, param2);
                break;
            // Any name without a case lands here. Only param2 is passed, so the listener learns
            // the callback to answer but not which name was requested.
            default:
                listener.jsAPINotExist(param2);
                break;
        }
    }
}
