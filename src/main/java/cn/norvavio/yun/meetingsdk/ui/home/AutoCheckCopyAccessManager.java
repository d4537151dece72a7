/*
 * Reads the clipboard, looks for a ten-digit meeting access code or a meeting or calendar link in
 * it, asks the server about that meeting, and reports the outcome to one Callback: either a dialog
 * to show or no code found. checkAccessCodeExist starts the flow. The access-code path runs
 * through getCopyAccessCode and httpGetMeetingInfo. When that path yields nothing,
 * doNoAccessCodeCallbackIfNeed falls back to checkIsLink, which sends calendar links to
 * handleScheduleLink and meeting links to handlerNormalLink. The copyContent field is the state
 * these steps share, including the asynchronous HTTP callbacks, and a callback must be set before
 * the check starts or no result is delivered.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import app.log.ExceptionLogger;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.bean.MeetingSimpleInfo;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoInfo;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

import app.brimezo.BrimeZoModel.JoinInfoRequests;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance keeps its own clipboard snapshot and callback, so a caller needs one instance per
 * check flow. Its requests are never cancelled from here except through cancelTag.
 */
@Keep
public final class AutoCheckCopyAccessManager {

    private static final String TAG = "AutoCheckCopyAccessManager";
    /**
     * Preference key that holds true until one interactive permission request has run; after that,
     * requestCheckAccessCodePermission stops asking and reports failure.
     */
    private static final String IS_FIRST_REQUEST_PERMISSION = "is_first_request_permission0";
    /**
     * Last clipboard text read. It starts as "" so checkIsLink returns false before any read. The
     * field keeps its value after the system clipboard is cleared, so later HTTP failure handlers
     * can still test it as a link.
     */
    private String copyContent = "";
    /**
     * May be null; every delivery path checks it before calling, and results that arrive while it
     * is null are dropped.
     */
    private Callback callback;

    /**
     * Tries the access-code path first and uses the link path only when no code is found. The code
     * is shown as "123 456 7890" and sent as "1234567890", because spaces are stripped before the
     * request.
     */
    private void _checkAccessCodeExistInner() {

        copyContent = CommonUtil.getClipboardContent(MeetingSDKApp.getInstance().getContext());
        LogUtil.i(TAG,"checkAccessCodeExist: copyContent : "+copyContent);
        if(TextUtils.isEmpty(copyContent)){
            // With empty content checkIsLink returns false at once, so this reports no code and
            // returns before the clipboard is cleared.
            doNoAccessCodeCallbackIfNeed();
            return;
        }else{
            String copyAccessCode = getCopyAccessCode(copyContent);
            LogUtil.i(TAG,"checkAccessCodeExist: copyAccessCode : "+copyAccessCode);

            if(!TextUtils.isEmpty(copyAccessCode)){
                httpGetMeetingInfo(copyAccessCode.replace(" ",""));
            }else{
                doNoAccessCodeCallbackIfNeed();
            }
        }

        // Runs once the request or the fallback has started. Any asynchronous handler that runs
        // later reads the copyContent field, not the clipboard.
        CommonUtil.clearClipboardContent(MeetingSDKApp.getInstance().getContext());
    }

    /**
     * Only the non-third-party request in httpGetMeetingInfo passes this instance as its tag; the
     * other requests pass string tags or none.
     */
    public void cancelTag() {
        MeetingCommonHttpManager.getInstance().cancelTag(this);
    }

    /**
     * Public entry point that hands the whole check to ThreadManager.runOnUi. The result comes
     * back only through Callback, never as a return value.
     */
    public void checkAccessCodeExist() {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                _checkAccessCodeExistInner();
            }
        });
    }

    /**
     * Copies the field into a local so a setCallback(null) that runs between the null check and
     * the call cannot cause a NullPointerException.
     */
    public void doNoAccessCodeCallback() {
        LogUtil.d(TAG, "doNoAccessCodeCallback() called");
        Callback callback = this.callback;
        if (callback != null) {
            callback.noAccessCodeChecked();
        }
    }

    /**
     * If checkIsLink started a request, that request's handlers report the final outcome, so the
     * "no code" result is held back here to avoid reporting twice.
     */
    public void doNoAccessCodeCallbackIfNeed() {
        LogUtil.d(TAG, "doNoAccessCodeCallbackIfNeed() called");
        boolean isLink = checkIsLink();
        if (!isLink) {
            doNoAccessCodeCallback();
        }
    }

    /**
     * Returns true only when a request was actually started for a calendar or meeting link. The
     * calendar test comes first, so a path that passes both tests is treated as a calendar link.
     * Any exception counts as "not a link", which lets the caller report no code.
     */
    private boolean checkIsLink() {
        try {
            String content = copyContent;
            LogUtil.d(TAG, "checkIsLink | content = " + content);
            if (TextUtils.isEmpty(content)) {
                return false;
            } else if (!isHttpUrl(content)) {
                LogUtil.d(TAG, "checkIsLink | content no url return false");
                return false;
            } else if (isCalendarLink(content)) {
                LogUtil.d(TAG, "checkIsLink | content is rili url");
                return handleScheduleLink(content);
            } else if (isMeetingLink(content)) {
                LogUtil.d(TAG, "checkIsLink | content is meeting url");
                return handlerNormalLink(content);
            }
            return false;
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("checkIsLink have exception"), TAG);
            return false;
        }
    }


    private boolean isCalendarLink(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "isCalendarLink --> url is null");
                return false;
            } else {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    LogUtil.i(TAG, "isCalendarLink --> uri is null");
                    return false;
                } else if (uri.getEncodedPath() != null && uri.getEncodedPath().contains("/meeting/rili")) {
                    return true;
                }
                LogUtil.i(TAG, "isCalendarLink --> uri no rili link");
                return false;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "isCalendarLink --> have exception");
            return false;
        }
    }

    /**
     * Uses substring tests, so "/meeting/s" also accepts paths such as "/meeting/share/x". A link
     * qualifies when any one of the three fragments appears in its encoded path.
     */
    private boolean isMeetingLink(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "isMeetingLink --> url is null");
                return false;
            } else {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    LogUtil.i(TAG, "isMeetingLink --> uri is null");
                    return false;
                } else if (uri.getEncodedPath() != null
                        && (uri.getEncodedPath().contains("/meeting/s")
                        || uri.getEncodedPath().contains("/meeting/ts")
                        || uri.getEncodedPath().contains("/office/meeting"))) {
                    return true;
                }
                LogUtil.i(TAG, "isMeetingLink --> uri no meeting link");
                return false;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "isCalendarLink --> have exception");
            return false;
        }
    }

    /**
     * Resolves a calendar link in two requests: first the link token plus a code taken from the
     * URL yields an access code, then the access code yields meeting details. It returns true as
     * soon as the first request is issued, whatever its later outcome.
     */
    private boolean handleScheduleLink(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            } else if (uri.getPathSegments() != null && uri.getPathSegments().size() > 1) {
                String token = uri.getLastPathSegment();
                LogUtil.d(TAG, "handleScheduleLink | token = " + token);

                if (TextUtils.isEmpty(token)) {
                    return false;
                }
                String meetingCode = MeetingUrlUtil.INSTANCE.getBCode(url);
                ApiServer.getInstance().getMeetingSimpleInfo(token, meetingCode, new HttpCallback<MeetingSimpleInfo>() {
                    @Override
                    public void onFailed(int type, int errCode, String msg) {
                        super.onFailed(type, errCode, msg);

                        LogUtil.i(TAG, "handleScheduleLink | onError " + msg + " errorCode=" + errCode);
                        // Calls the plain variant, not the IfNeed one, because the link has
                        // already been handled and a second link check would restart this flow.
                        doNoAccessCodeCallback();
                    }

                    @Override
                    public void onSucceed(int type, MeetingSimpleInfo response) {
                        LogUtil.i(TAG, "handleScheduleLink | onSuccess --> response = " + (response == null ? "null" : response.toString()));
                        // Both the access code and the meeting URL must be present. A response
                        // that has a code but no URL still counts as "no code".
                        if (response == null ||TextUtils.isEmpty(response.getAccess_code())|| TextUtils.isEmpty(response.getMeeting_url())) {
                            doNoAccessCodeCallback();
                        } else {
                            String code = response.getAccess_code();
                            if (TextUtils.isEmpty(code)) {
                                doNoAccessCodeCallback();
                            }else{
                                ApiServer.getInstance().getMeetingSimpleInfoNew(code, new HttpCallback<SimpleMeetingInfoResult>() {
                                    @Override
                                    public void onFailed(int status, int errorCode, String message) {
                                        super.onFailed(status, errorCode, message);

                                        LogUtil.d(TAG, "handleScheduleLink Get meetinginfo error");
                                        doNoAccessCodeCallback();
                                    }

                                    @Override
                                    public void onSucceed(int status, SimpleMeetingInfoResult response) {
                                        StringBuilderLogger.appendAndLog(new StringBuilder("handleScheduleLink | onSucceed response = "),
                                                response == null ? "null" : response.toString(), TAG);

                                        // A start time of zero or less is treated as a meeting
                                        // that has not started, and no dialog is shown.
                                        if (response == null || response.meeting_start_time <= 0) {
                                            LogUtil.d(TAG, "handleScheduleLink | onSucceed 会议未开始");
                                            doNoAccessCodeCallback();
                                        } else if (callback != null) {
                                            callback.onShowCheckAccessCodeDialog(response);
                                        }
                                    }
                                }, TAG);
                            }
                        }
                    }
                }, "getAccessCodeByCalendarLink");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("handleScheduleLink have exception"), TAG);
        }
        return false;
    }

    /**
     * Accepts either text with the label from the pattern followed by an ASCII or full-width
     * colon, or text that is only the code. It returns the digits grouped 3-3-4, or "" when
     * neither form matches. content must be non-null. Examples: "1234567890" and "123 456  7890"
     * both give "123 456 7890".
     */
    public static String getCopyAccessCode(String content) {
        String code = "";
        String codeReg = "[0-9]{3}\\s*[0-9]{3}\\s*[0-9]{4}";
        Pattern p = Pattern.compile("(.*加入码[:：]\\s*)(" + codeReg + ")(.*)");
        // Pattern.matches tests the whole string, so "1234567890 extra" is not simple, while the
        // labelled form below is searched with find anywhere in the text.
        boolean isSimple = Pattern.matches(codeReg, content);
        Matcher m = p.matcher(content);
        if (m.find()) {
            if (m.group(2) != null && !"".equals(m.group(2))) {
                code = m.group(2);
                // codeReg allows only digits and whitespace, so once whitespace is removed exactly
                // ten digits remain and the fixed substring bounds below cannot go out of range.
                code = code.trim().replaceAll("\\s", "");
                return code.substring(0, 3) + " "
                        + code.substring(3, 6) + " "
                        + code.substring(6, 10);
            }
        } else if (isSimple) {
            code = content.trim().replaceAll("\\s", "");
            return code.substring(0, 3) + " "
                    + code.substring(3, 6) + " "
                    + code.substring(6, 10);

        }

        return code;
    }

    /**
     * Returns true once a request is issued for the link id. A null id or "finder" makes the link
     * count as not a meeting link, and the caller then reports no code.
     */
    private boolean handlerNormalLink(String url) {
        try {
            LogUtil.d(TAG, "handlerNormalLink | content = " + url);
            String linkId = CommonUtil.getUrlLinkId(url);
            if("meeting".equals(linkId)){
                // A bare "meeting" id is turned into "", and the empty id still goes on to the
                // request below because only null and "finder" are rejected.
                linkId = "";
            }
            LogUtil.d(TAG, "handlerNormalLink | linkId = " + linkId);
            if (linkId != null && !"finder".equals(linkId)) {
                // Third-party builds resolve the link through JoinInfoRequests and convert the
                // result into the shared SimpleMeetingInfoResult shape, so Callback sees a single
                // result type.
                if(CommonApp.INSTANCE.isThird()){
                    JoinInfoRequests.INSTANCE.getJoinMeetingInfoByLinkId(linkId, new HttpCallback<BrimeZoInfo>() {
                        @Override
                        public void onFailed(int type, int errCode, String msg) {
                            super.onFailed(type, errCode, msg);
                            LogUtil.e(TAG, "httpGetMeetingInfo error: " + msg);
                            doNoAccessCodeCallback();
                        }

                        @Override
                        public void onSucceed(int type, BrimeZoInfo response) {
                            super.onSucceed(type, response);
                            // Only access_code is checked here. Unlike the other path, this path
                            // does not check the start time.
                            if (response != null && response.access_code != null) {
                                if (callback != null) {
                                    callback.onShowCheckAccessCodeDialog(response.generateGetSimpleMeetingInfo());
                                }
                            } else {
                                doNoAccessCodeCallback();
                            }
                        }
                    });
                }else{
                    ApiServer.getInstance().getMeetingSimpleInfoNew(linkId, new HttpCallback<SimpleMeetingInfoResult>() {
                        @Override
                        public void onFailed(int status, int errCode, String msg) {
                            super.onFailed(status, errCode, msg);

                            LogUtil.d(TAG, "handlerNormalLink Get meetinginfo error");
                            doNoAccessCodeCallback();
                        }

                        @Override
                        public void onSucceed(int status, SimpleMeetingInfoResult response) {
                            StringBuilderLogger.appendAndLog(new StringBuilder("handlerNormalLink | onSucceed response = "),
                                    response == null ? "null" : response.toString(), TAG);

                            if (response == null || response.meeting_start_time <= 0) {
                                LogUtil.d(TAG, "handlerNormalLink | onSucceed 会议未开始");
                                doNoAccessCodeCallback();
                            } else if (callback != null) {
                                callback.onShowCheckAccessCodeDialog(response);
                            }
                        }
                    }, TAG);
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("handlerNormalLink have exception"), TAG);
        }
        return false;
    }

    /**
     * Matches the whole trimmed string against a loose pattern. The scheme is optional, the host
     * is lower-case letters and digits with dots, and path parts may not contain whitespace,
     * commas, semicolons or CJK ideographs. A null url throws inside the try and returns false.
     */
    public static boolean isHttpUrl(String url) {
        boolean isurl = false;
        try {
            String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                    + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式
            Pattern pat = Pattern.compile(regex);//比对
            Matcher mat = pat.matcher(url.trim());
            isurl = mat.matches();//判断是否匹配
            if (isurl) {
                isurl = true;
            }
        } catch (Exception e) {
            return false;
        }
        return isurl;
    }


    private boolean isValidUrl(String url) {
        try {
            URL u = new URL(url);

            return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Despite the parameter name, the value is the space-free access code taken from the
     * clipboard. Every failure here falls back to doNoAccessCodeCallbackIfNeed, so a clipboard
     * text that is also a link still gets the link path.
     */
    private void httpGetMeetingInfo(final String linkId) {
        StringPairLogger.concatAndLog("httpGetMeetingInfo | linkId = ", linkId, TAG);
        if(CommonApp.INSTANCE.isThird()){
            JoinInfoRequests.INSTANCE.getJoinMeetingInfoByAccessCode(linkId, new HttpCallback<BrimeZoInfo>() {
                @Override
                public void onFailed(int type, int errCode, String msg) {
                    super.onFailed(type, errCode, msg);
                    LogUtil.e(TAG, "httpGetMeetingInfo error: " + msg);
                    doNoAccessCodeCallbackIfNeed();
                }

                @Override
                public void onSucceed(int type, BrimeZoInfo response) {
                    super.onSucceed(type, response);
                    if (response != null && response.access_code != null) {
                        if (callback != null) {
                            callback.onShowCheckAccessCodeDialog(response.generateGetSimpleMeetingInfo());
                        }
                    } else {
                        doNoAccessCodeCallbackIfNeed();
                    }
                }
            });
        }else{
            ApiServer.getInstance().getMeetingSimpleInfoNew(linkId, new HttpCallback<SimpleMeetingInfoResult>() {
                @Override
                public void onFailed(int status, int errCode, String msg) {
                    super.onFailed(status, errCode, msg);

                    LogUtil.e(TAG, "httpGetMeetingInfo error: " + msg);
                    doNoAccessCodeCallbackIfNeed();
                }

                @Override
                public void onSucceed(int status, SimpleMeetingInfoResult response) {
                    StringBuilderLogger.appendAndLog(new StringBuilder("httpGetMeetingInfo | onSucceed response = "),
                            response == null ? "null" : response.toString(), TAG);

                    // A start time of zero or less counts as not started, and control falls back
                    // to the link check, not straight to "no code".
                    if (response == null || response.meeting_start_time <= 0) {
                        LogUtil.d(TAG, "httpGetMeetingInfo | onSucceed 会议未开始");
                        doNoAccessCodeCallbackIfNeed();
                    } else {
                        showCheckAccessCodeDialog(response, linkId);
                    }
                }
            }, this);
        }
    }

    /**
     * The start-time test repeats the caller's test, but this one reports "no code" directly and
     * skips the link fallback. link_id is set to the access code so the receiver knows which code
     * was used.
     */
    private void showCheckAccessCodeDialog(SimpleMeetingInfoResult response, String linkId) {
        if (callback == null) {
            doNoAccessCodeCallbackIfNeed();
            return;
        }
        if (response.meeting_start_time <= 0) {
            callback.noAccessCodeChecked();
            return;
        }
        response.link_id = linkId;
        callback.onShowCheckAccessCodeDialog(response);
    }


    /**
     * Runs successRunnable at once when the first check passes. Otherwise it makes one interactive
     * attempt, but only while the preference is still true. Both null runnables are allowed.
     */
    public static void requestCheckAccessCodePermission(FragmentActivity activity, Runnable successRunnable, Runnable failureRunnable) {
        if (PermissionTool.checkSelfPermission(activity, "read_clipboard_permission", 402, false, null)) {

            if (successRunnable != null) {
                successRunnable.run();
            }

        } else {
            // Defaults to true, so the first call on a fresh install reaches the interactive
            // branch.
            if (SharedPrefsUtils.getBooleanPreference(activity, IS_FIRST_REQUEST_PERMISSION, true)) {
                PermissionTool.checkSelfPermission(activity, "read_clipboard_permission", 402, true,
                        () -> {
                            if (successRunnable != null) {
                                successRunnable.run();
                            }

                            // The flag is cleared on both the success and the failure branch, so
                            // the interactive attempt happens at most once. After that, a failed
                            // check goes straight to failureRunnable.
                            SharedPrefsUtils.applyBooleanPreference(activity, IS_FIRST_REQUEST_PERMISSION, false);

                        }, () -> {
                            if (failureRunnable != null) {
                                failureRunnable.run();
                            }

                            SharedPrefsUtils.applyBooleanPreference(activity, IS_FIRST_REQUEST_PERMISSION, false);

                        });

            } else {
                if (failureRunnable != null) {
                    failureRunnable.run();
                }

            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Exactly one of the two methods is called per check when a callback is set and every request
     * completes. When no callback is set, both are skipped.
     */
    public interface Callback {
        void onShowCheckAccessCodeDialog(SimpleMeetingInfoResult response);

        void noAccessCodeChecked();
    }

}
