/*
 * Keeps one shared reference to a TabMeetingWrap so other code can reach it and its host activity.
 * getInstance returns the single instance kept in the nested Holder. setWebMeetingWrap must run
 * before the getters return anything but null, and clear drops the reference again.
 */
package cn.norvavio.yun.meetingsdk.ui.activity.manager;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.tab.TabMeetingWrap;

public class TabMeetingWrapManager {

    private static final String TAG = "TabMeetingWrapManager";
    private TabMeetingWrap webMeetingWrap;

    private TabMeetingWrapManager() {

    }

    public static TabMeetingWrapManager getInstance() {
        return TabMeetingWrapManager.Holder.getInstance();
    }

    public void clear() {
        LogUtil.d(TAG, "clear");
        webMeetingWrap = null;
    }

    /**
     * 获取当前activity
     * return: FragmentActivity
     */
    public FragmentActivity getMeetingActivity() {
        // With no wrap set, or after clear, callers get null instead of an activity, so they must
        // check the result.
        if (webMeetingWrap == null) {
            return null;
        }
        return webMeetingWrap.getHostActivity();
    }

    public TabMeetingWrap getWebMeetingWrap() {
        return webMeetingWrap;
    }

    public void setWebMeetingWrap(TabMeetingWrap webMeetingWrap) {
        LogUtil.d(TAG, "setWebMeetingWrap");
        this.webMeetingWrap = webMeetingWrap;
    }

    public static class Holder {

        private static final TabMeetingWrapManager INSTANCE = new TabMeetingWrapManager();

        private Holder() {

        }

        static TabMeetingWrapManager getInstance() {
            return INSTANCE;
        }
    }
}
