/*
 * Builds the meeting home-page Fragment from settings stored on one shared instance. Callers chain
 * the setters, then call getMainFragment. That method checks that a context was set, reports the
 * outcome through the optional IMeetingCallback and hands off to realGetFragment. realGetFragment
 * registers the callback with MeetingCallBackManager and constructs a MeetingMainFragment from the
 * stored paddings, wpssid, ua and channel. Because the instance is a singleton, values set by one
 * caller remain for the next until overwritten.
 */
package cn.norvavio.yun.meetingsdk.kit;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meeting.common.constant.KMeetingConstant;
import cn.norvavio.yun.meetingbase.util.AESUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.tab.ui.MeetingMainFragment;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;

/**
 * 启动会议首页Fragment
 */
@Keep
public class StartFragmentHelper implements IStartFragment {

    public static final String TAG = "StartMainFragmentHelper";

    private StartFragmentHelper() {
    }

    public static StartFragmentHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final StartFragmentHelper INSTANCE = new StartFragmentHelper();
    }

    private int paddingBottom;

    private int paddingTop;

    private Context context = null;

    private String wpssid = "";

    private String ua = "";

    private String webUrl = "https://meeting.example/meeting/view/homepage";

    private String channel = "";

    private boolean isDebug = false;

    private String authCode = "";

    private IMeetingCallback callback = null;

    /**
     * Does nothing when no callback was set, so the result is dropped without notice.
     */
    private void callBackResult(int code, String msg) {
        if (callback != null) {
            callback.onStartMeeting(code, msg);
        }
    }

    /**
     * Returns null and reports code -1000 if the context is null. Otherwise it reports code 0 with
     * an empty message before the fragment is built. The checkNullAkSk and authentication results
     * are only logged and do not stop the flow.
     */
    @Override
    public Fragment getMainFragment() {
        LogUtil.d(TAG, "getMainFragment");
        if (context == null) {
            LogUtil.d(TAG, "startMeeting() context == null");
            callBackResult(-1000, KMeetingConstant.CodeMsg.ERROR_MSG_CONTEXT_NULL());
            return null;
        }

        if (KMeeting.getInstance().checkNullAkSk()) {
            LogUtil.d(TAG, "startMeeting check Null is true");
        }

        if (!KMeetingConstant.Authentication.isAuthenticationSuccess()) {
            LogUtil.d(TAG, "startMeeting Un Register");
        }
        callBackResult(0, "");
        return realGetFragment();
    }


    /**
     * Public, and it skips the context check and result callback of getMainFragment. It still
     * registers the current callback, even if that callback is null.
     */
    public Fragment realGetFragment() {
        MeetingCallBackManager.getInstance().set(callback);
        LogUtil.w(TAG, "realGetFragment | encodeSid=" + AESUtil.defaultEncodeHex(wpssid));
        return new MeetingMainFragment(this.paddingTop, this.paddingBottom, this.wpssid, this.ua, this.channel);
    }


    public StartFragmentHelper setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Only the output of AESUtil.defaultEncodeHex is logged, not the raw wpssid.
     */
    public StartFragmentHelper setWpssid(String wpssid) {
        LogUtil.w(TAG, "setWpssid | encodeSid=" + AESUtil.defaultEncodeHex(wpssid));
        this.wpssid = wpssid;
        return this;
    }


    public StartFragmentHelper setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public StartFragmentHelper setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }


    public StartFragmentHelper setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public StartFragmentHelper setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }



    public StartFragmentHelper setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public StartFragmentHelper setCallback(IMeetingCallback callback) {
        this.callback = callback;
        return this;
    }


    /**
     * The paddings default to 0 and are passed to the fragment only when realGetFragment runs.
     */
    public StartFragmentHelper setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public StartFragmentHelper setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }


}
