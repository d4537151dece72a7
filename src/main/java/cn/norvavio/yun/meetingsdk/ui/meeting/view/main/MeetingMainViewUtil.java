/*
 * Static helpers that mirror IMeetingMainView's calls and take the view as an argument; each
 * action method returns without doing anything, and the two owner getters return null.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public final class MeetingMainViewUtil {
    public static void backMeetingActivity(IMeetingMainView meetingMainView) {
    }

    public static void onWhiteboardShareStoppedExternally(IMeetingMainView meetingMainView) {
    }

    public static void onScreenShareJoinForWhiteboard(IMeetingMainView meetingMainView) {
    }

    public static void openWhiteboardFromShareEntry(IMeetingMainView meetingMainView) {
    }

    public static LifecycleOwner getLifecycleOwner(IMeetingMainView meetingMainView) {
        return null;
    }

    public static ViewModelStoreOwner getViewModelStoreOwner(IMeetingMainView meetingMainView) {
        return null;
    }

}
