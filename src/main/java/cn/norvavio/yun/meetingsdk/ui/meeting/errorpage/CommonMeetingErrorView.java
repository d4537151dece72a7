package cn.norvavio.yun.meetingsdk.ui.meeting.errorpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.ErrorViewListener;

/**
 * Error page body for a meeting status: the reason the meeting cannot be entered and a button
 * that asks the holder to close the page.
 */
public class CommonMeetingErrorView {
    /** Status of a meeting that does not exist. */
    public static final int STATUS_MEETING_NOT_EXIST = 100;

    protected TextView tvMessage;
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

    /** Shows message, or without one the text for status. */
    public void fillViews(int status, String message) {
        if (tvMessage == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText(status == STATUS_MEETING_NOT_EXIST ? R_2.string.meetingsdk_meeting_not_exist
                    : R_2.string.meetingsdk_home_dialog_meeting_invalid);
        }
    }
}
