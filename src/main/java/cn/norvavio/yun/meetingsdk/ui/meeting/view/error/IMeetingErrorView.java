package cn.norvavio.yun.meetingsdk.ui.meeting.view.error;

import android.view.View;

/** Error page of a meeting screen, shown in place of the meeting when entering fails or ends. */
public interface IMeetingErrorView {
    void setListener(View.OnClickListener backListener, MeetingErrorView.ForWebListener forWebListener);

    /** @param leaveMeetingReason the meeting data's leave reason, -1 when none */
    void showErrorView(String retryStr, String buttonStr, int leaveMeetingReason);
}
