/*
 * Receives web view events for the silent load and only logs them under one tag; no event changes
 * state or stops the page.
 */
package isv;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;

public final class SilentWebViewHandler implements MeetingWebViewTool.WebViewHandler {

    @Override
    public void onProgressChanged(int newProgress) {
        LogUtil.d("SilentIsvManager", "onProgressChanged");
    }

    @Override
    public void onReceivedTitle(String title) {
        AgoraLogger.concatAndLog("onReceivedTitle:title=", title, "", "SilentIsvManager");
    }

    @Override
    public void onReceivedError(MeetingWebViewTool webViewTool, int errorCode, String description, String failingUrl) {
        // Errors are the only event logged at error level, with code, description and failing URL
        // on one line.
        LogUtil.e("SilentIsvManager", "onReceivedError:errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
    }

    @Override
    public void onPageStarted(String url) {
        StringPairLogger.concatAndLog("onPageStarted() called with: url = [", url, "SilentIsvManager");
    }

    @Override
    public void onPageFinished(MeetingWebViewTool webViewTool, String url) {
        // Logs the current wall-clock time in milliseconds, not the finished URL.
        LogUtil.i("SilentIsvManager", "WebViewUtil " + "onPageFinished :" + System.currentTimeMillis());
    }
}
