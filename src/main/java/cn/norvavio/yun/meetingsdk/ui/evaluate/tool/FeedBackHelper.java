/*
 * Turns feedback parameters into a URL and either shows the feedback dialog with it through the
 * window manager or defers it. The URL is held in finalUrl, set by createIntent from a FeedBackUrl
 * or by parseIntent from the app key-value store, so one of those runs before start or
 * directStart. When a HomeMainFragment is present, start stores the URL under a shared key instead
 * of showing it, and parseIntent later reads and removes that key.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate.tool;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meetingbase.bean.FeedBackUrl;
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingsdk.ui.evaluate.ui.FeedBackDialog;
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment;

/**
 * 描述 调用参数处理类
 */
public class FeedBackHelper {
    private static final String TAG = "FeedBackHelper";
    /**
     * Stays empty until createIntent or parseIntent sets it; directStart skips an empty value but
     * start does not check.
     */
    private String finalUrl = "";


    public FeedBackHelper() {
    }

    /**
     * 私有的调用开始反馈的方法
     */
    private void _startInner(String url, Activity context) {
        // A stored true opt-out flag suppresses the dialog entirely; an unset flag reads as false.
        if (SharedPrefsUtils.getBooleanPreference(context, "meeting_feedback_no_toast_forever", false)){
            return;
        }
        FeedBackDialog bottomFeedBackDialog = new FeedBackDialog(context);
        bottomFeedBackDialog.setMeetingUrl(url);
        // The window name must match the one close dismisses by.
        MeetingWindowManager.getInstance().add(context, new WindowWrapper.Builder()
                .priority(11)
                .setCanShow(true)
                .setWindowName("FeedBackDialog")
                .window(bottomFeedBackDialog)
                .windowType(0)
                .build());
    }

    /**
     * 关闭显示中或排队中的反馈弹框
     */
    public static void close(Activity context) {
        if (null != context) {
            MeetingWindowManager.getInstance().dismissWindow(context, "FeedBackDialog");
        }
    }

    /**
     * 判断是否带有HomeMainFragment
     */
    public static boolean hasHomeFragment(Activity context) {

        if (null == context) {
            return false;
        }

        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());

        if (fragment instanceof HomeMainFragment) {
            return true;
        }
        return false;
    }


    /**
     * 根据反馈参数生成调用地址
     */
    public FeedBackHelper createIntent(FeedBackUrl feedBackUrl) {
        // A null argument keeps the previous URL unchanged.
        if (feedBackUrl == null) {
            return this;
        }
        finalUrl = feedBackUrl.toString();
        return this;
    }

    public void directStart(Activity context) {
        Log.i(TAG, "意见反馈参数：" + finalUrl);
        if (!TextUtils.isEmpty(finalUrl)) {
            _startInner(finalUrl, context);
        }
    }

    /**
     * 从缓存里面取出参数，并清空缓存
     *
     */
    public FeedBackHelper parseIntent() {
        String key = "FEEDBACK_STORE_PARAMS_KEY";
        String value = AppUtil.getValue(key);
        // A missing or invalid stored value resets the URL to empty, so directStart then shows
        // nothing.
        if (CommonUtil.isStrValid(value)) {
            finalUrl = value;
        } else {
            finalUrl = "";
        }
        // Removing the key after reading makes a deferred URL usable only once.
        AppUtil.removeKeyValue(key);
        return this;
    }

    public void start(Activity context) {
        if (context == null)
            return;
        Log.i(TAG, "意见反馈参数：" + finalUrl);
        // With the home screen present the URL is parked for a later parseIntent; otherwise any
        // parked value is cleared, so a later parseIntent finds nothing, and the dialog is shown
        // now.
        if (hasHomeFragment(context)) {
            String key = "FEEDBACK_STORE_PARAMS_KEY";
            AppUtil.putKeyValue(key, finalUrl);
        } else {
            String key = "FEEDBACK_STORE_PARAMS_KEY";
            AppUtil.removeKeyValue(key);
            _startInner(finalUrl, context);
        }
    }
}
