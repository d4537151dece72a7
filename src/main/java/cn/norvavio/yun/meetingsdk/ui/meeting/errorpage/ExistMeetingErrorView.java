package cn.norvavio.yun.meetingsdk.ui.meeting.errorpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.ErrorViewListener;

/**
 * Error page body when the user is already in another meeting: names that meeting (and its access
 * code) and has a button that asks the holder to close the page.
 */
public class ExistMeetingErrorView {
    private TextView tvMessage;
    private ErrorViewListener listener;

    public View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R_2.layout.meetingsdk_common_meeting_error_view, null);
        tvMessage = view.findViewById(R_2.id.tv_meeting_error_message);
        view.findViewById(R_2.id.tv_meeting_error_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.needClose();
            }
        });
        return view;
    }

    public void setForWebListener(ErrorViewListener listener) {
        this.listener = listener;
    }

    public void fillViewByData(String accessCode, String meetingName) {
        if (tvMessage == null) {
            return;
        }
        String name = TextUtils.isEmpty(meetingName) ? "" : meetingName;
        String code = TextUtils.isEmpty(accessCode) ? "" : accessCode;
        tvMessage.setText(tvMessage.getContext().getString(R_2.string.meetingsdk_s8_exist_meeting, name, code));
    }
}
