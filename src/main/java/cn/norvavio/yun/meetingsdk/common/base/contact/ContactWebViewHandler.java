/*
 * Receives page events from MeetingWebViewTool for ContactFragment and only writes them to the
 * log. Nothing is passed back to the fragment or the tool, so errors and page loads never change
 * the fragment's state.
 */
package cn.norvavio.yun.meetingsdk.common.base.contact;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;

public final class ContactWebViewHandler implements MeetingWebViewTool.WebViewHandler {
    /**
     * Uses the fragment's tag, so the logs of both classes can be filtered together.
     */
    private static final String TAG = "ContactFragment";

    @Override
    public final void onReceivedError(MeetingWebViewTool webviewTool, int errorCode, String description, String failingUrl) {
        LogUtil.e(TAG, "onReceivedError:errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
    }

    @Override
    public final void onProgressChanged(int progressValue) {
        // Only the fact of a change is logged, not progressValue.
        LogUtil.d(TAG, "onProgressChanged");
    }

    @Override
    public final void onPageFinished(MeetingWebViewTool webviewTool, String url) {
        LogUtil.i(TAG, "WebViewUtil onPageFinished :" + System.currentTimeMillis());
    }

    @Override
    public final void onPageStarted(String url) {
        StringPairLogger.log("onPageStarted() called with: url = [", url, TAG);
    }

    @Override
    public final void onReceivedTitle(String title) {
        AgoraLogger.log("onReceivedTitle:title=", title, TAG);
    }
}
