/*
 * Callback contract the main project implements for the meeting module. Through it the module gets
 * toast and host settings, per-host certificate and device data, request headers and sid values.
 * It also sets up the account WebView and hears back from it, reports meeting state codes, and
 * obtains authorization codes from a PKCE challenge. The last of these is marked for a worker
 * thread, so callers must not invoke it on the main thread.
 */
package cn.norvavio.yun.meetingbase;

import android.webkit.WebView;

import androidx.annotation.WorkerThread;

import cn.norvavio.yun.meetingbase.bean.auth.AuthorizeData;
import cn.norvavio.yun.meetingbase.bean.auth.KMCertInfo;

import java.util.List;
import java.util.Map;

public interface IMeetingBaseListener {
    boolean isShowToast();

    List<String> getHostList();

    KMCertInfo getCertInfoWithURI(String hostName, String certUri);


    /**
     * 用于设置WebView的回调
     *
     * @param webView      /
     * @param receiveTitle /
     * @param webViewHost  WebView加载的host
     */
    void initAccountWebView(WebView webView, String receiveTitle, List<String> webViewHost);

    /**
     * 用于告知主项目作用webview加载成功了
     *
     * @param webView /
     * @param title   /
     */
    void onAccountWebViewFinished(WebView webView, String title);

    Map<String, String> getCustomHeader();

    String getDeviceMac(String hostName);

    void cbQSMeetingState(int state);

    String getWpsSid();

    boolean isForbidWpsSid();

    //获取authorization code (通过challenge PKCE模式)
    @WorkerThread
    AuthorizeData grantAuthorizeCodeByChallenge(String challenge, String clientId);
}
