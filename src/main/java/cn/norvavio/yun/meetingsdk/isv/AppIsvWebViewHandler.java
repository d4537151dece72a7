/*
 * Receives page-load callbacks from MeetingWebViewTool on behalf of AppIsvFragment and passes each
 * one to a logging helper. It does nothing else, so it does not affect loading or navigation.
 */
package cn.norvavio.yun.meetingsdk.isv;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;

public final class AppIsvWebViewHandler implements MeetingWebViewTool.WebViewHandler {

    @Override
    public void onProgressChanged(int newProgress) {
        // Logs only that progress changed; newProgress itself is not recorded.
        LogUtil.d("AppIsvFragment", "onProgressChanged");
    }

    @Override
    public void onReceivedTitle(String title) {
        AgoraLogger.logString("onReceivedTitle:title=", title, "AppIsvFragment");
    }

    @Override
    public void onPageFinished(MeetingWebViewTool webView, String url) {
        // Logs the current time in milliseconds, in the same form as the timestamp AppIsvFragment
        // writes in onCreate.
        LogUtil.i("AppIsvFragment", "WebViewUtil onPageFinished :" + System.currentTimeMillis());
    }

    @Override
    public void onReceivedError(MeetingWebViewTool webView, int errorCode, String description, String failingUrl) {
        // The only callback logged at error level, with the code, description and failing URL on
        // one line.
        LogUtil.e("AppIsvFragment", "onReceivedError:errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
    }

    @Override
    public void onPageStarted(String url) {
        StringPairLogger.logConcat("onPageStarted() called with: url = [", url, "AppIsvFragment");
    }
}
