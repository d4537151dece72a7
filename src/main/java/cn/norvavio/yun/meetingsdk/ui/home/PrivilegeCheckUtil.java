/*
 * Gates the start-meeting and book-meeting actions on the current enterprise's status. Each check
 * reports an error code through ApiServer and stops, until the action either runs directly or goes
 * through a remaining-time dialog. That dialog's right button opens the upgrade panel in the
 * domestic build; otherwise the button runs the deferred action. It also opens a privilege web
 * page whose WebViewClient sends purchase links to an external browser.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.CustomAlertDialog;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

import java.util.HashMap;
import java.util.Locale;

public class PrivilegeCheckUtil {
    private static final int WHAT_CLICK_START_MEETING = 1;
    private static final int WHAT_CLICK_BOOK_MEETING = 2;
    private static final String TAG = "PrivilegeDialogUtil";

    /**
     * Only what values 1 and 2 are handled; any other value does nothing. A whitelisted enterprise
     * skips certification, payment and remaining-time checks and runs nextAction at once. With
     * isNext false, the dialog is shown with mRetime -1 and no follow-up action.
     */
    public static void onMeetingAction(int what, boolean isNext, boolean isRestTime, int mRetime, TimeBillBatchData.DataBean.CompanyInfo mCurrentEnterprise, Runnable nextAction, IFragmentCallback mFragmentCallback, String source) {

        switch (what) {
            case WHAT_CLICK_BOOK_MEETING:
            case WHAT_CLICK_START_MEETING:
                // A missing enterprise or a non-positive id stops here with code 106, before any
                // other check.
                if (mCurrentEnterprise == null || mCurrentEnterprise.id <= 0) {
                    ApiServer.getInstance().getErrorInfoByCode(106, source);
                    return;
                }
                if (mCurrentEnterprise.isWhited()) {
                    if (nextAction != null) {
                        nextAction.run();
                    }
                    return;
                }
                //本地未实名,提示企业未实名
                if (mCurrentEnterprise.id > 0 && !mCurrentEnterprise.isCertified()) {
                    //未实名
                    ApiServer.getInstance().getErrorInfoByCode(109, source);
                    return;
                }
                //未支付
                if (mCurrentEnterprise.id > 0 && !mCurrentEnterprise.isPaid()) {
                    ApiServer.getInstance().getErrorInfoByCode(110, source);
                    return;
                }
                if (isNext) {
                    if (isRestTime) {
                        //当剩余时间较少时，弹框提示升级
                        showHomeRestTimeDialog(mRetime, () -> {
                            //执行原有操作
                            if (nextAction != null) {
                                nextAction.run();
                            }
                        }, what, mFragmentCallback);
                    } else {
                        //执行原有操作
                        if (nextAction != null) {
                            nextAction.run();
                        }
                    }
                } else {
                    showHomeRestTimeDialog(-1, null, what, mFragmentCallback);
                }
                break;
        }
    }

    /**
     * Does nothing without a callback. The client is handed to showWebFragment under the key
     * "meetingsdk_webView_callback".
     */
    public static void showPrivilegeWebFragment(String fabUrl, IFragmentCallback mFragmentCallback) {
        if (mFragmentCallback == null) {
            return;
        }
        //跳转浏览器
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mFragmentCallback == null || AppUtil.isDestroy(mFragmentCallback.getHostActivity())) {
                    return false;
                }
                // Returning true stops the WebView from loading the purchase link itself, because
                // it is opened through an ACTION_VIEW intent instead; returning false lets the
                // WebView load everything else.
                if (url != null && url.startsWith("https://plus.vendor.example/buy")) {
                    LogUtil.d(TAG, "jump outer webView buy privilege");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mFragmentCallback.getHostActivity().startActivity(intent);
                    return true;
                }
                return false;
            }
        };
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("meetingsdk_webView_callback", webViewClient);
        mFragmentCallback.showWebFragment(fabUrl, true, false, null, "", extraMap);
    }


    /**
     * Returns without showing anything if the host activity is gone. day is mRetime / 60 using
     * integer division: 150 gives 2, 59 gives 0, and -1 gives 0. With day 0, the left button reads
     * cancel, the used-up tip is shown and there is no sub-content.
     */
    public static void showHomeRestTimeDialog(int mRetime, Runnable saveAction, int what, IFragmentCallback mFragmentCallback) {
        if (mFragmentCallback == null || AppUtil.isDestroy(mFragmentCallback.getHostActivity())) {
            return;
        }
        int day = mRetime / 60;
        FragmentActivity fragmentActivity = mFragmentCallback.getHostActivity();
        String url = String.format(Locale.CHINA, "https://plus.vendor.example/fab/frame/?id=upgrade_priv&comp_id=%d&privilege=%s", MeetingSDKApp.getInstance().getCompanyId(), "kmeeting_time");
        CustomAlertDialog dialog = DialogUtil.showRedAlertDialogV2(mFragmentCallback.getHostActivity(),
                AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_prompt),
                null, AppUtil.getString(day > 0 ? R.string.meetingsdk_continue : cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel), AppUtil.getString(R.string.meetingsdk_learn_more),
                (isRight, dialog1) -> {
                    // In the overseas build, both buttons fall through to saveAction.
                    if (isRight && !CommonApp.INSTANCE.isOverseas()) {
                        // 国内剩余时间不足显示升级面板
                        MeetingSDKApp.getInstance().showInsufficientPrivilegeDialog(fragmentActivity, "kmeeting_time");
                    } else {
                        if (saveAction != null) {
                            saveAction.run();
                        }
                    }
                });
        if (dialog != null) {
            dialog.setSpanContent(createContentSp(day, fragmentActivity));
        }
        String subContent = createSubContent(day, what, fragmentActivity);
        if (dialog != null && !TextUtils.isEmpty(subContent)) {
            dialog.setSubContent(subContent);
        }
    }


    /**
     * Colors the first occurrence of day's digits in the formatted tip red. If a day of 3 renders
     * as "... 3 ...", the span covers that "3"; if the digits are not found, the text stays plain.
     */
    private static SpannableStringBuilder createContentSp(int day, Context context) {
        if (context == null) {
            return null;
        }
        String timeTip;
        if (day > 0) {
            timeTip = String.format(AppUtil.getString(R.string.meetingsdk_duration_remaining_tip), day);
        } else {
            timeTip = AppUtil.getString(R.string.meetingsdk_duration_used_up_tip);
        }

        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(timeTip);
        if (day > 0) {
            String day2 = String.valueOf(day);
            int index = timeTip.indexOf(day2);
            if (index >= 0) {
                int end = index + day2.length();
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meetingsdk_dialog_text_red)), index, end, 0);
            }
        }
        return sp;
    }

    /**
     * Returns null when day is not positive, when context is null, or when what is neither start
     * nor book; the caller then skips setSubContent.
     */
    private static String createSubContent(int day, int what, Context context) {
        String subContent = null;
        if (day > 0 && context != null) {
            if (what == WHAT_CLICK_START_MEETING) {
                subContent = context.getString(R.string.meetingsdk_start_meeting_lack_time_tip);
            } else if (what == WHAT_CLICK_BOOK_MEETING) {
                subContent = context.getString(R.string.meetingsdk_schedule_meeting_lack_time_tip);
            }
        }

        return subContent;
    }

}
