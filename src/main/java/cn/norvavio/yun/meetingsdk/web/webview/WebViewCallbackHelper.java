/*
 * Static methods that take a WebViewInterface with a message, a file id with a flag, or a TV join
 * result; every body is empty, so each call returns without effect.
 */
package cn.norvavio.yun.meetingsdk.web.webview;

import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;

public final class WebViewCallbackHelper {
    public static void sendString(WebViewInterface webViewInterface, String msg) {}

    public static void sendStringWithFlag(WebViewInterface webViewInterface, String fileId, boolean withFlag) {}

    public static void sendTvJoinResult(WebViewInterface webViewInterface, TvJoinResult tvJoinResult) {}
}
