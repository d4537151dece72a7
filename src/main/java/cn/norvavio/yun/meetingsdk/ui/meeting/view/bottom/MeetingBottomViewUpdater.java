/*
 * Static helpers that take an IMeetingBottomView and update its unread count, share text and icon,
 * or device count; the class is final and has no instance members.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom;

/**
 * description: 更新类，进方法
 */
public final class MeetingBottomViewUpdater {

    public static void setUnReadView(IMeetingBottomView view, int unreadNUm) {
    }

    public static void refreshShareTextAndStopIcon(IMeetingBottomView view) {
    }

    public static void setDevicesNum(IMeetingBottomView view, int devices) {
    }

    public static void setUnreadNum(IMeetingBottomView view, int type, int unReadNum, String biz) {
    }

}
