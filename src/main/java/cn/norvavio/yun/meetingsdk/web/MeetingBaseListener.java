/*
 * Answers the base layer's IMeetingBaseListener queries, mostly by forwarding to an optional
 * IKMeetingCallBack from the host and falling back to fixed values when there is none. Without a
 * host callback, certificate info, authorize codes and custom headers come back null, and
 * isForbidWpsSid falls back to true. The host list and sid come from SDK-wide singletons.
 * initAccountWebView chooses between the host and a sid cookie. isShowToast combines the current
 * activity, the meeting state and a static speech-scene flag.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.norvavio.yun.meeting.common.net.http.constant.HttpConstant;
import cn.norvavio.yun.meetingbase.IMeetingBaseListener;
import cn.norvavio.yun.meetingbase.bean.auth.AuthorizeData;
import cn.norvavio.yun.meetingbase.bean.auth.KMCertInfo;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingCallBack;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastTask;
import app.log.ExceptionLogger;

import java.util.List;
import java.util.Map;

public class MeetingBaseListener implements IMeetingBaseListener {

    private static final String TAG = "MeetingBaseListener";

    /**
     * Null when the no-argument constructor is used; every method that reads it checks for null
     * first.
     */
    private IKMeetingCallBack kMeetingCallBack = null;

    public MeetingBaseListener(IKMeetingCallBack kMeetingCallBack) {
        this.kMeetingCallBack = kMeetingCallBack;
    }

    public MeetingBaseListener() {
    }

    /**
     * Static and volatile, so it is shared by all instances and a write from setInSpeechScene on
     * any thread is seen by isShowToast.
     */
    private static volatile boolean isInSpeechScene = false;

    public static void setInSpeechScene(boolean inSpeechScene) {
        isInSpeechScene = inSpeechScene;
    }

    @Override
    public void cbQSMeetingState(int code) {
        IntValueLogger.logIntValue(code, "cbQSMeetingState code = ", TAG);
        // Code 1 starts the share-cast notify task if needed and code 0 removes it; any other code
        // is only logged.
        if (code == 1) {
            ShareCastTask.INSTANCE.runNotifyTaskIfNeed();
        } else if (code == 0) {
            ShareCastTask.INSTANCE.removeNotifyTask();
        }
    }

    @Override
    public List<String> getHostList() {
        // Returns whatever HttpConstant.Domain.getDomainSet gives; no copy or filter is applied
        // here.
        return HttpConstant.Domain.getDomainSet();
    }

    @Override
    public KMCertInfo getCertInfoWithURI(String uri, String host) {
        if (kMeetingCallBack != null) {
            return kMeetingCallBack.getCertInfoWithURI(uri, host);
        }
        return null;
    }

    @Override
    public String getWpsSid() {
        return MeetingSDKApp.getInstance().getWpsSid();
    }

    @Override
    public AuthorizeData grantAuthorizeCodeByChallenge(String challenge, String scope) {
        if (kMeetingCallBack != null) {
            return kMeetingCallBack.grantAuthorizeCodeByChallenge(challenge, scope);
        }
        return null;
    }

    @Override
    public String getDeviceMac(String deviceId) {
        // Ignores deviceId and always returns an empty string.
        return "";
    }

    @Override
    public boolean isForbidWpsSid() {
        if (kMeetingCallBack != null) {
            try {
                return kMeetingCallBack.isForbidWpsSid();
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("isForbidWpsSid error: "), TAG);
                // A host that throws is treated like no host: the answer is true.
                return true;
            }
        }
        return true;
    }

    @Override
    public Map<String, String> getCustomHeader() {
        if (kMeetingCallBack != null) {
            try {
                return kMeetingCallBack.getCustomHeader();
            } catch (Exception e) {
                // If the host throws, the error is logged and execution falls through to return
                // null, the same as having no host; MeetingCallbackHelper.getCustomHeader gives an
                // empty map instead.
                ExceptionLogger.logException(e, new StringBuilder("getCustomHeader error: "), TAG);
            }
        }
        return null;
    }

    @Override
    public void initAccountWebView(WebView webView, String url, List<String> hosts) {
        // The log line calls isForbidWpsSid, so the host is asked once for the log and again for
        // the decision below.
        LogUtil.d(TAG, "initAccountWebView |  webView = " + webView + " | url = " +url +" | hostList = " +hosts +" | isForbidWpsSid = " +isForbidWpsSid());
        // The host handles the page when a callback exists and either it forbids the sid for a
        // non-empty url, or the SDK holds no sid; otherwise a non-empty sid is set as a cookie.
        // Example: forbidden true, an empty url and a non-empty sid skip the host and set the
        // cookie. Forbidden false with an empty sid goes to the host. No host with an empty sid
        // does nothing.
        if (((isForbidWpsSid() && !TextUtils.isEmpty(url)) || TextUtils.isEmpty(getWpsSid())) && kMeetingCallBack != null) {
            kMeetingCallBack.initAccountWebView(webView, url, hosts);
        }else if (!TextUtils.isEmpty(getWpsSid())) {
            LogUtil.d(TAG, "initAccountWebView |  setWPSIDCookie()");
            WebViewUtil.setWPSIDCookie(getWpsSid());
        }
    }

    @Override
    public void onAccountWebViewFinished(WebView webView, String url) {
        LogUtil.d(TAG, "onAccountWebViewFinished |  webView = " + webView + " | url = " +url);
        if (kMeetingCallBack != null) {
            kMeetingCallBack.onAccountWebViewFinished(webView, url);
        }
    }

    @Override
    public boolean isShowToast() {
        boolean isInMeetingActivity = AppUtil.getInstance().isMeetingActivity();
        boolean isInMeeting = KMeeting.getInstance().isInMeeting();
        boolean isInSpeech = isInSpeechScene;
        BooleanLogAppender.appendBooleanAndLog(ConcatBuilder.concatenate("isShowToast | isInMeetingActivity = ", isInMeetingActivity, isInMeeting, " | isInMeeting = ", " | isInSpeech = "), isInSpeech, TAG);
        // A toast shows if any one holds: a meeting activity is current, a meeting is running, or
        // the speech-scene flag is set; only all three false gives false.
        return isInMeetingActivity || isInMeeting || isInSpeech;
    }
}
