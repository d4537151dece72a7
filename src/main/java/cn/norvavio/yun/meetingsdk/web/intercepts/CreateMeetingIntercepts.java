/*
 * Decides whether a URL loaded in the meeting web container is a create-meeting request, and if so
 * takes it over and runs the creation flow. interceptUrl matches the URL and handler checks the
 * input. Outside privatized deployments, handler requests identity certification first. create
 * then either calls the mix create API or shows fragment 1 with the URL. A host-activity safety
 * guard is started before the certification and mix steps, and each failure path calls
 * finishActivityIfNeed with its own reason string.
 */
package cn.norvavio.yun.meetingsdk.web.intercepts;

import app.meeting.StringConcat;


import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.bean.MixCreateMeetingBean;
import cn.norvavio.yun.meetingsdk.common.CertificationManager;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import brimezo.MixCreateMeetingListener;
import brimezo.CreateMeetingKt;

public class CreateMeetingIntercepts extends LoadUrlInterceptsBase {
    private static final String TAG = "CreateMeetingIntercepts";

    /**
     * Shown through showFragment with index 0 when certification fails, instead of creating a
     * meeting.
     */
    private static final String HOEM_PAGE_URL = "https://www.meeting-office.example/meeting/view/homepage";

    /**
     * Used only in log lines, with 0 standing for a missing activity so logging never dereferences
     * null.
     */
    private int activityIdentity(@Nullable FragmentActivity activity) {
        return activity == null ? 0 : System.identityHashCode(activity);
    }

    /**
     * Starts the shared MeetingActivityGuard on the host activity only when the activity is alive
     * and its fragment back stack is empty; source names the calling step and is reused in the
     * exception reason.
     */
    private void startCreateMeetingSafetyGuard(WebMeetingWrap wrap, String source) {
        FragmentActivity activity = null;
        try {
            if (wrap != null) {
                activity = wrap.getHostActivity();
            }
            // A null wrap leaves activity null, so it also takes this early return; a finishing or
            // destroyed activity is never guarded.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogUtil.w(TAG, "创建会议Guard启动失败：宿主Activity不可用 | 来源=" + source
                        + ", Activity标识=" + activityIdentity(activity));
                return;
            }
            int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
            // A non-empty back stack means a fragment is already showing, so no guard is started.
            if (backStackEntryCount > 0) {
                LogUtil.i(TAG, "创建会议已有Fragment，跳过Guard | 来源=" + source
                        + ", 返回栈数量=" + backStackEntryCount
                        + ", Activity标识=" + activityIdentity(activity));
                return;
            }
            LogUtil.i(TAG, "创建会议启动或替换15秒Guard | 来源=" + source + ", Activity标识=" + activityIdentity(activity));
            // 15000L is in milliseconds and is logged as a 15-second guard; the log text calls
            // this a start or a replacement, so a repeated call for the same activity goes through
            // the same path.
            MeetingActivityGuard.getInstance().startSafetyGuard(activity, source, 15000L);
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringConcat.concat("创建会议启动Guard异常 | 来源=", source,
                    ", Activity标识=").append(activityIdentity(activity)).append(", 异常="), TAG, e);
            // activity is still null if getHostActivity itself threw, so the fallback check runs
            // only when an activity was obtained; an exception from that check is logged and not
            // rethrown.
            if (activity != null) {
                try {
                    MeetingActivityGuard.getInstance().checkAndFinishIfNeeded(activity, source + "_guard_exception");
                } catch (Exception e1) {
                    ExceptionLogger.logException(e1, StringConcat.concat("创建会议异常收口失败 | 来源=", source,
                            ", Activity标识=").append(activityIdentity(activity)).append(", 异常="), TAG, e1);
                }
            }
        }
    }

    /**
     * Runs once a URL has matched; it returns without action for a null wrap, and for an empty URL
     * it asks the wrap to finish its activity.
     */
    private void handler(WebMeetingWrap webMeetingWrap, String url) {
        LogUtil.d(TAG, "handler() called");
        if (webMeetingWrap == null) {
            LogUtil.e(TAG, "创建会议处理终止：WebMeetingWrap为空");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "创建会议处理终止：URL为空，检查透明Activity | Activity标识=" + activityIdentity(webMeetingWrap.getHostActivity()));
            webMeetingWrap.finishActivityIfNeed("create_handler_url_empty");
            return;
        }

        // Privatized deployments skip identity certification and create at once; otherwise the
        // guard is started before the certification request is sent.
        if (CommonApp.INSTANCE.isPrivatization()) {
            LogUtil.d(TAG, "handler() isPrivatization");
            create(webMeetingWrap, url);
        } else {
            startCreateMeetingSafetyGuard(webMeetingWrap, "create_meeting_certification");
            try {
                // The callback goes on to create on pass and shows the homepage fragment on fail;
                // if showing that fragment throws, the activity is handed to finishActivityIfNeed
                // instead.
                CertificationManager.getInstance().requestIdentity(true, webMeetingWrap.getHostActivity(), new CertificationManager.ResultCallback() {
                    @Override
                    public void fail() {
                        LogUtil.d(TAG, "实名认证未通过，展示会议首页");
                        try {
                            webMeetingWrap.showFragment(0, HOEM_PAGE_URL);
                        } catch (Exception e) {
                            ExceptionLogger.logException(e, new StringBuilder("实名认证失败后展示首页异常 | 异常="), TAG, e);
                            webMeetingWrap.finishActivityIfNeed("create_certification_fail_show_home_exception");
                        }
                    }

                    @Override
                    public void pass() {
                        LogUtil.d(TAG, "实名认证通过，继续创建会议");
                        create(webMeetingWrap, url);
                    }
                });
            } catch (Exception e) {
                // If requestIdentity throws, the activity is handed to finishActivityIfNeed with a
                // reason specific to the request step.
                ExceptionLogger.logException(e, new StringBuilder("发起实名认证请求异常 | Activity标识=")
                        .append(activityIdentity(webMeetingWrap.getHostActivity())).append(", 异常="), TAG, e);
                webMeetingWrap.finishActivityIfNeed("create_certification_request_exception");
            }
        }
    }

    /**
     * Mix deployments create the meeting through the mix API, using the URL's link id as the
     * title; other deployments show fragment 1 with the full URL.
     */
    private void create(WebMeetingWrap webMeetingWrap, String url) {
        if (CommonApp.INSTANCE.isMix()) {
            startCreateMeetingSafetyGuard(webMeetingWrap, "mix_create_meeting");
            try {
                // Both the URL and the extracted id are trimmed, so an id of " abc " gives the
                // title "abc".
                String title = CommonUtil.getUrlLinkId(url.trim()).trim();
                CreateMeetingKt.createMeeting(title, webMeetingWrap, new MixCreateMeetingListener() {
                    @Override
                    public void onSuccess(@Nullable MixCreateMeetingBean mixCreateMeetingBean) {
                        // Success is only logged, along with whether the returned bean is null.
                        BooleanLogAppender.appendAndLog(new StringBuilder("Mix创建会议成功 | data是否为空="),
                                mixCreateMeetingBean == null, TAG);
                    }

                    @Override
                    public void onFail(int errCode, @Nullable String errMsg) {
                        // Logs the code and only whether the message is empty, then asks the wrap
                        // to finish its activity, catching anything that throws there.
                        LogUtil.e(TAG, "Mix创建会议失败 | code=" + errCode + ", msg是否为空=" + TextUtils.isEmpty(errMsg));
                        try {
                            LogUtil.w(TAG, "Mix创建会议失败，检查透明Activity | code=" + errCode);
                            webMeetingWrap.finishActivityIfNeed("mix_create_failed");
                        } catch (Exception e) {
                            ExceptionLogger.logException(e, new StringBuilder("Mix创建会议失败收口异常 | code=")
                                    .append(errCode).append(", 异常="), TAG, e);
                        }
                    }
                },0, "", "");
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("发起Mix创建会议异常 | Activity标识=")
                        .append(activityIdentity(webMeetingWrap.getHostActivity())).append(", 异常="), TAG, e);
                webMeetingWrap.finishActivityIfNeed("mix_create_request_exception");
            }
        } else {
            webMeetingWrap.showFragment(1, url);
        }
    }

    /**
     * Returns true to take over the URL, first when it contains "officetype" and otherwise when
     * the lower-cased link id contains "meeting". For example, a link id of "CreateMeeting" lowers
     * to "createmeeting" and matches. A null wrap, an empty URL or any exception returns false, so
     * the URL is left for other handling.
     */
    @Override
    public boolean interceptUrl(WebMeetingWrap wrap, String url) {
        LogUtil.d(TAG, "interceptUrl() called with: url = [" + url + "]");
        if (wrap == null) {
            return false;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if(url.contains("officetype")){
                handler(wrap, url);
                return true;
            }
            String suffix = CommonUtil.getUrlLinkId(url.trim()).trim();
            LogUtil.d(TAG, "interceptUrl suffix = " + suffix);
            if (suffix.toLowerCase().contains("meeting")) {
                handler(wrap, url);
                return true;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("创建会议链接拦截异常 | 异常="), TAG, e);
        }
        return false;
    }
}
