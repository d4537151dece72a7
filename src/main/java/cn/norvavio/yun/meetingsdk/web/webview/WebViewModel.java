/*
 * Connects a web page's JavaScript bridge to the screen that shows it: init wraps the operation
 * interface below in a MeetingJSCallbackSample, which getMeetingJSInterface hands to a new
 * MeetingJSInterface, and page requests come back through that operation interface. Most requests
 * are forwarded to a WebViewInterface held by a soft reference and dropped once it is no longer
 * reachable, while battery, context and websocket requests are answered here. init must run before
 * the forwards, notifyQRScanResult or getMeetingJSInterface give useful results, and onCleared
 * ends the session by closing the page's websocket and clearing the view reference.
 */
package cn.norvavio.yun.meetingsdk.web.webview;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.MeetingConst;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.BatteryUtil;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.web.WebSocketProxy;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSCallbackSample;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSInterface;
import cn.norvavio.yun.meetingsdk.web.js.OperationInterfaceSimple;

import java.lang.ref.SoftReference;

public class WebViewModel {
    private static final String TAG = "WebViewModel";
    private final Application mApplication;
    /**
     * Soft, so this model does not keep the screen reachable; once cleared by onCleared or
     * reclaimed under memory pressure, get() returns null and forwards stop.
     */
    private SoftReference<WebViewInterface> viewInterface;
    /**
     * Null until init; replaced on each init call.
     */
    private MeetingJSCallbackSample meetingJSCallbackSample;

    public WebViewModel(@NonNull Application application) {
        mApplication = application;
    }

    @NonNull
    public Application getApplication() {
        return mApplication;
    }

    public MeetingJSCallbackSample getMeetingJSCallback() {
        return meetingJSCallbackSample;
    }

    /**
     * Builds a new bridge object around the current callback on every call, so call it after init;
     * before that, the bridge is built around null.
     */
    public MeetingJSInterface getMeetingJSInterface() {
        return new MeetingJSInterface(meetingJSCallbackSample);
    }

    public void init(WebViewInterface viewInterface) {
        this.viewInterface = new SoftReference<>(viewInterface);
        MeetingConst.init(getApplication());
        meetingJSCallbackSample = new MeetingJSCallbackSample(operationInterface);
    }

    public void notifyQRScanResult(final String data) {
        // Throws a NullPointerException when init has not run, because the callback is still null.
        meetingJSCallbackSample.notifyQRScanResult(data);
    }

    /**
     * The view reference is cleared and the page's websocket is closed; the callback stays, and
     * later forwards do nothing because get() returns null.
     */
    public void onCleared() {
        operationInterface.closeWebSocket();
        // Null when init never ran; clear() keeps the reference object itself, so later get()
        // calls return null instead of throwing.
        if (viewInterface != null) {
            viewInterface.clear();
        }
    }

    /**
     * Created as a field initialiser, so it exists before init passes it to the callback; its
     * inner socket callback reads meetingJSCallbackSample when each event arrives, so socket
     * events go to whichever callback init created last.
     */
    private final MeetingJSCallbackSample.OperationInterface operationInterface = new OperationInterfaceSimple() {
        // The page's own websocket (createWebSocket, sendWebSocketMessage, closeWebSocket); its events go back to the page.
        private final WebSocketProxy webSocketProxy = new WebSocketProxy();
        private final WebSocketProxy.WebSocketCallback socketCallback = new WebSocketProxy.WebSocketCallback() {
            public void onSocketOpen() { meetingJSCallbackSample.onSocketOpen(); }
            public void onSocketClosed(int code, String reason) { meetingJSCallbackSample.onSocketClosed(code, reason); }
            public void onSocketMessage(String message) { meetingJSCallbackSample.onSocketMessage(message); }
            public void onSocketFailure(String reason) { meetingJSCallbackSample.onSocketFailure(reason); }
        };

        @Override
        public void createWebSocket(String url) {
            webSocketProxy.createWebSocket(url, socketCallback);
        }

        @Override
        public int sendWebSocketMessage(String msg) {
            // Turns the proxy's boolean into the page's status code: a successful send returns 0,
            // a failed one returns -100000.
            return webSocketProxy.sendWebSocketMessage(msg) ? 0 : -100000;
        }

        @Override
        public void closeWebSocket() {
            webSocketProxy.closeWebSocket(true);
        }

        @Override
        public void logout() {
            // Forwards only while the view is still reachable, otherwise the request is dropped;
            // the same check guards the other forwards below, and like them it needs init to have
            // set the reference first.
            if (viewInterface.get() != null) {
                viewInterface.get().logout();
            }
        }

        @Override
        public void showToast(String text, int duration) {
            if (viewInterface.get() != null) {
                viewInterface.get().showToast(text, duration);
            }
        }

        @Override
        public void goBack() {
            if (viewInterface.get() != null) {
                viewInterface.get().goBack();
            }
        }

        public void fullScreen(boolean value) {
            if (viewInterface.get() != null) {
                viewInterface.get().fullScreen(value);
            }
        }

        @Override
        public void openUrl(String url, boolean needClose) {
            if (viewInterface.get() != null) {
                viewInterface.get().openUrl(url, needClose);
            }
        }

        @Override
        public void openPrivilegeDialog(String privilegeId) {
            if (viewInterface.get() != null) {
                viewInterface.get().openPrivilegeDialog(privilegeId);
            }
        }

        @Override
        public void appAuthFinish() {
            if (viewInterface.get() != null) {
                viewInterface.get().appAuthFinish();
            }
        }

        @Override
        public void webLog(String text) {
            if (viewInterface.get() != null) {
                viewInterface.get().webLog(text);
            }
        }

        @Override
        public void openRecordingView(String RecordingId) {
            if (viewInterface.get() != null) {
                viewInterface.get().openRecordingView(RecordingId);
            }
        }

        @Override
        public void openRecordList() {
            if (viewInterface.get() != null) {
                viewInterface.get().openRecordList();
            }
        }

        @Override
        public int getBattery() {
            // Read from the application, not the view, so the page still gets a value after the
            // view reference is cleared.
            return BatteryUtil.getBatteryPct(mApplication);
        }

        @Override
        public void setStatusBarVisible(boolean value) {
            if (viewInterface.get() != null) {
                viewInterface.get().setStatusBarVisible(value);
            }
        }

        @Override
        public void scanCode() {
            if (viewInterface.get() != null) {
                viewInterface.get().scanCode();
            }
        }

        @Override
        public void copyToClipboard(String text) {

        }

        @Override
        public boolean checkThirdAppInstalled(String packageName) {
            // Answers false, meaning not installed, when the view is no longer reachable.
            return viewInterface.get() != null && viewInterface.get().checkThirdAppInstalled(packageName);
        }

        @Override
        public void singleShare(ShareLinkBean shareLinkBean) {
            if (viewInterface.get() != null) {
                viewInterface.get().singleShare(shareLinkBean);
            }
        }

        public void setTopBarVisible(boolean b) {
            if (viewInterface.get() != null) {
                viewInterface.get().setTopBarVisible(b);
            }
        }

        @Override
        public void notifyPDFShareModeChange(int docId, int shareMode) {
            //不使用
        }

        @Override
        public void wordSelected(String path) {
            //不使用
        }

        @Override
        public void notifyWPPShareModeChange(int docId) {
            //不使用
        }

        @Override
        public void openMeetingDetailPage(String param) {
            if (viewInterface.get() != null) {
                // The page's openMeetingDetailPage request maps onto the interface's
                // openMeetingDetail.
                viewInterface.get().openMeetingDetail(param);
            }
        }

        @Override
        public void openPaymentPage() {
            //不使用
        }

        @Override
        public Context getContext() {
            // Returns the application context rather than an activity.
            return getApplication();
        }

        @Override
        public void tvJoinResult(TvJoinResult tvJoinResult) {
            // Unlike the other forwards, this one also checks the reference object, so a call
            // before init is ignored instead of throwing.
            if (viewInterface != null && viewInterface.get() != null) {
                viewInterface.get().tvJoinResult(tvJoinResult);
            }
        }

        @Override
        public void callBackMeetingSetting(String  s) {
            if (viewInterface.get() != null) {
                viewInterface.get().callBackMeetingSetting(s);
            }
        }

        @Override
        public void evaluateJavascript(String script) {
            if (viewInterface.get() != null) {
                viewInterface.get().evaluateJavascript(script);
            }
        }

        @Override
        public void fileLoaded() {
            if (viewInterface.get() != null) {
                viewInterface.get().fileLoaded();
            }
        }

        @Override
        public void fileSelected(MeetingFileBean bean) {
            if (viewInterface.get() != null) {
                viewInterface.get().fileSelected(bean);
            }
        }

        @Override
        public void memberSelect(MeetingContactBean contactBean) {
            if (viewInterface.get() != null) {
                viewInterface.get().memberSelect(contactBean);
            }
        }

        @Override
        public void setScreenOrientation(int orientation) {
            // Maps the page's codes to Android constants: 1 or 2 gives landscape, 0 or 3 gives
            // portrait; any other value, such as 4, makes no call and leaves the orientation
            // unchanged.
            switch (orientation) {
                case 1:
                case 2:
                    if (viewInterface.get() != null) {
                        viewInterface.get().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;
                case 0:
                case 3:
                    if (viewInterface.get() != null) {
                        viewInterface.get().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
            }
        }

        @Override
        public void setStatusBarColor(String color, boolean immersive) {
            // The color string is passed on as the page sent it, without parsing here.
            if (viewInterface.get() != null) {
                viewInterface.get().setStatusBarColor(color, immersive);
            }
        }
    };
}
