package cn.norvavio.yun.meetingsdk.ui.meeting.errorpage;

import android.text.TextUtils;

import cn.norvavio.yun.meetingsdk.R_2;

/**
 * Error page body when the user is already in another meeting: names that meeting (and its access
 * code) and has a button that asks the holder to close the page.
 */
public class ExistMeetingErrorView extends CommonMeetingErrorView {

    public void fillViewByData(String accessCode, String meetingName) {
        if (tvMessage == null) {
            return;
        }
        String name = TextUtils.isEmpty(meetingName) ? "" : meetingName;
        String code = TextUtils.isEmpty(accessCode) ? "" : accessCode;
        tvMessage.setText(tvMessage.getContext().getString(R_2.string.meetingsdk_s8_exist_meeting, name, code));
    }
}
