/*
 * Lists the hooks an embedding app implements so the SDK can call back into it. They cover token
 * expiry and operation results, login with an optional wpsSid, account WebView setup, extra
 * request headers, location lookups, certificate data and authorization codes. Lookups that take
 * time, such as user id mapping and location, answer through separate callback interfaces instead
 * of return values.
 */
package cn.norvavio.yun.meetingsdk;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import cn.norvavio.yun.meetingbase.bean.auth.AuthorizeData;
import cn.norvavio.yun.meetingbase.bean.auth.KMCertInfo;
import cn.norvavio.yun.meetingsdk.location.LocationParams;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Job;

/**
 * 接收会议的反馈
 */
@Keep
public interface IKMeetingCallBack {

    void onTokenPrivilegeWillExpire();

    void result(int resultCode, int operate, String data);

    void resultNewToken(int resultCode, int operate, String data);

    void onLogin(int resultCode, String wpsSid, String data);

    /**
     * 返回false的时候才返回wpsSid
     */
    boolean isForbidWpsSid();

    /**
     * openWebView
     */
    void openWebView(Context context, String url);

    /**
     * 根据用户id列表获取用户wpsId列表
     *
     * @param userIds  用户id列表
     * @param callback 结果回调
     */
    @WorkerThread
    Job mapToWpsUserId(List<String> userIds, WpsIdMappingCallback callback);

    /**
     * Unlike onAccountWebViewFinished, wpsSid is marked nullable here, so an implementation must
     * handle a missing sid while preparing the WebView.
     */
    void initAccountWebView(WebView webView, @Nullable String wpsSid, List<String> cookies);

    void onAccountWebViewFinished(WebView webView, String wpsSid);

    Map<String, String> getCustomHeader();

    /**
     * Answers asynchronously through LocationInfoCallback, with either result or error.
     */
    void getLocationInfo(LocationParams params, LocationInfoCallback callback);

    KMCertInfo getCertInfoWithURI(String keyid, String keyCert);

    AuthorizeData grantAuthorizeCodeByChallenge(String clientId, String code_challenge);
}
