/*
 * Loads a silent-authorization page into a WebView placed in a caller's FrameLayout, then tears it
 * down ten seconds later. doAction reads the link from the SDK config. If the link is empty, it
 * pulls the config once and retries, stopping quietly on failure or if the link is still empty.
 * request runs on the UI thread: it destroys any earlier WebView and model, builds new ones
 * carrying the session id, channel and UA, loads the URL and schedules a guarded delayed destroy.
 * As the page's WebViewInterface, it ignores almost every callback and forwards only tvJoinResult.
 */
package cn.norvavio.yun.meetingsdk.isv;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.norvavio.yun.meetingbase.bean.SDKConfigData;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewInterface;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;

public class SilentIsvManager implements WebViewInterface {

    private static class Holder {
        public static SilentIsvManager instance = new SilentIsvManager();
    }

    public static SilentIsvManager getInstance() {
        return Holder.instance;
    }

    public SilentIsvManager() {
    }

    /**
     * The WebView tool and model of the latest request; request replaces both, and destroy nulls
     * them.
     */
    private MeetingWebViewTool webViewTool;

    private WebViewModel webViewModel;

    /**
     * Only logs page events; load errors do not trigger a retry or an early destroy.
     */
    private MeetingWebViewTool.WebViewHandler webViewHandler = new MeetingWebViewTool.WebViewHandler() {
        @Override
        public void onPageFinished(MeetingWebViewTool webViewTool, String url) {
            LogUtil.i("SilentIsvManager", "WebViewUtil onPageFinished :" + System.currentTimeMillis());
        }

        @Override
        public void onPageStarted(String url) {
            LogUtil.d("SilentIsvManager", "onPageStarted() called with: url = [" + url);
        }

        @Override
        public void onProgressChanged(int newProgress) {
            LogUtil.d("SilentIsvManager", "onProgressChanged");
        }

        @Override
        public void onReceivedError(MeetingWebViewTool webViewTool, int errorCode, String description, String failingUrl) {
            LogUtil.e("SilentIsvManager", "onReceivedError:errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
        }

        @Override
        public void onReceivedTitle(String title) {
            LogUtil.i("SilentIsvManager", "onReceivedTitle:title=" + title);
        }
    };

    public void doAction(Activity activity, FrameLayout frameLayout) {
        LogUtil.d("SilentIsvManager", "doAction");
        // Without an activity or container there is nowhere to attach the WebView, so nothing is
        // loaded.
        if (null == activity || null == frameLayout) {
            return;
        }
        String url = getSilentAuthUrl();
        LogUtil.d("SilentIsvManager", "doAction | url = " + url);
        if (TextUtils.isEmpty(url)) {
            String pkgName = activity.getPackageName();
            String pkgVersion = SystemUtil.getVersionName(activity);
            // Pulls the config using the host app's package name and version name.
            SDKConfigManager.getInstance().pullConfig(pkgName, pkgVersion, new SDKConfigManager.IAppConfigListener() {
                @Override
                public void onFail() {
                    LogUtil.d("SilentIsvManager", "doAction | onFail");
                    // 拉取配置失败，直接结束
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("SilentIsvManager", "doAction | onSuccess");
                    // 拉取配置成功，重新获取链接
                    String tmpUrl = getSilentAuthUrl();
                    LogUtil.d("SilentIsvManager", "doAction | remoteUrl = " + tmpUrl);
                    // Re-reading after a successful pull picks up a link the new config may carry;
                    // if it is still empty, the flow ends without loading.
                    if (TextUtils.isEmpty(tmpUrl)) {
                        return;
                    }
                    request(activity, frameLayout, tmpUrl);
                }
            });
        } else {
            request(activity, frameLayout, url);
        }
    }

    /**
     * Returns silent_auth_link, or "" when the config, its isvApp or the link is null or empty, so
     * callers test the result with TextUtils.isEmpty.
     */
    public String getSilentAuthUrl() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        if (null != sdkConfigData && null != sdkConfigData.isvApp
                && !TextUtils.isEmpty(sdkConfigData.isvApp.silent_auth_link)) {
            return sdkConfigData.isvApp.silent_auth_link;
        }
        return "";
    }

    private void request(final Activity activity, final FrameLayout frameLayout, final String url) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("SilentIsvManager", "request | url = " + url);
                // Tearing down first means a second request replaces the earlier WebView rather
                // than leaving two pages running. The new model is then initialised with this
                // manager as its interface.
                destroy();
                webViewModel = new WebViewModel(activity.getApplication());
                webViewModel.init(SilentIsvManager.this);

                // The UA is built by genMeetingUA from the app's base UA, and the model's JS
                // interface is attached so the page can call back into this manager.
                webViewTool = new MeetingWebViewTool(activity, false, true)
                        .setWpsSid(MeetingSDKApp.getInstance().getWpsSid())
                        .setChannel(MeetingAppUtil.getChannel())
                        .setMeetingUA(MeetingBusinessUtil.genMeetingUA(activity, MeetingSDKApp.getInstance().getMeetingUA()))
                        .setJsInterface(webViewModel.getMeetingJSInterface())// 设置WebView的JS交互
                        .setWebViewContainer(frameLayout)
                        .setWebViewHandler(webViewHandler)
                        .build(false);
                webViewTool.showWebView(url);
                // Captures this request's tool so the timer destroys only the WebView it created.
                // For example, with request A at 0s and request B at 4s, A's check at 10s sees B's
                // tool and does nothing, and B's check at 14s destroys B.
                final MeetingWebViewTool createdTool = webViewTool;

                // 10秒销毁
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (createdTool == webViewTool) {
                            destroy();
                        }
                    }
                }, 10000L);
            }
        });
    }

    /**
     * Clears the model first, then the tool, and nulls each one. Calling it when both are already
     * null only logs.
     */
    public void destroy() {
        LogUtil.d("SilentIsvManager", "destroy");
        if (null != webViewModel) {
            webViewModel.onCleared();
            webViewModel = null;
        }
        if (null != webViewTool) {
            webViewTool.clear();
            webViewTool = null;
        }
    }

    /**
     * These interface methods have empty bodies, so page requests for navigation, toasts, bars,
     * orientation or sharing have no effect in this flow.
     */
    @Override
    public void evaluateJavascript(String action) {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void fileLoaded() {

    }

    @Override
    public void fileSelected(MeetingFileBean meetingFileBean) {

    }

    @Override
    public void memberSelect(MeetingContactBean meetingContactBean) {

    }

    @Override
    public void singleShare(ShareLinkBean shareLinkBean) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void callBackMeetingSetting(String result) {

    }

    @Override
    public void webLog(String log) {

    }

    @Override
    public void showToast(String msg, int length) {

    }

    @Override
    public void setTopBarVisible(boolean visible) {

    }

    @Override
    public void setStatusBarVisible(boolean visible) {

    }

    @Override
    public void setStatusBarColor(String color, boolean dark) {

    }

    @Override
    public void fullScreen(boolean isFullScreen) {

    }

    @Override
    public void setScreenOrientation(int so) {

    }

    @Override
    public boolean checkThirdAppInstalled(String pkg) {
        // Reports any package as not installed.
        return false;
    }

    @Override
    public void appAuthFinish() {

    }

    @Override
    public void scanCode() {

    }

    @Override
    public void openMeetingDetail(String roomId) {

    }

    @Override
    public void tvJoinResult(final TvJoinResult result) {
        // The only page callback handled here; it is delegated to WebViewCallbackHelper with this
        // manager as the interface.
        WebViewCallbackHelper.tvJoinResult(this, result);
    }
}
