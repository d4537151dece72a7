/*
 * Keeps one shared WebMeetingWrap and forwards meeting entry to it. The instance comes from the
 * nested Holder. setWebMeetingWrap must be called before getMeetingActivity or startMeeting can do
 * anything, and after clear they fall back to null or a no-op.
 */
package cn.norvavio.yun.meetingsdk.ui.activity.manager;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import java.util.HashMap;

public class WebMeetingWrapManager {
    private static final String TAG = "WebMeetingWrapManager";
    private WebMeetingWrap webMeetingWrap;

    private WebMeetingWrapManager(){

    }

    public static WebMeetingWrapManager getInstance(){
        return Holder.getInstance();
    }

    public void clear(){
        LogUtil.d(TAG, "clear");
        webMeetingWrap = null;
    }

    /**
     * 获取当前activity
     * return: FragmentActivity
     * */
    public FragmentActivity getMeetingActivity(){
        // Null when no wrap is set; otherwise the activity the wrap itself reports as its host.
        if (webMeetingWrap == null)
            return null;
        return webMeetingWrap.getHostActivity();
    }

    public WebMeetingWrap getWebMeetingWrap(){
        return webMeetingWrap;
    }

    public void setWebMeetingWrap(WebMeetingWrap webMeetingWrap){
        LogUtil.d(TAG, "setWebMeetingWrap");
        this.webMeetingWrap = webMeetingWrap;
    }

    /**
     * 打开入会页面
     */
    public void startMeeting(String access_code, String domain) {
        // Without a wrap the request is dropped silently, with nothing logged or reported.
        if (webMeetingWrap == null)
            return;
        LogUtil.d(TAG, "startMeeting | access_code = " + access_code + "   url = " + domain);
        // A fresh empty map is passed on each call, so this method never sends extra entry
        // parameters.
        webMeetingWrap.enterMeetingByCode(access_code, domain, new HashMap<>());
    }

    public static class Holder {
        private static final WebMeetingWrapManager INSTANCE = new WebMeetingWrapManager();

        private Holder(){

        }

        static WebMeetingWrapManager getInstance() {
            return INSTANCE;
        }
    }
}
