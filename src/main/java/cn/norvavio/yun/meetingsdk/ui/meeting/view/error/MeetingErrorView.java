package cn.norvavio.yun.meetingsdk.ui.meeting.view.error;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.R_2;

/**
 * The meeting's error page, shown in place of the meeting when it is left or cannot be entered:
 * the reason in words and one button, which leaves as the back listener does.
 */
public class MeetingErrorView implements IMeetingErrorView {
    public interface ForWebListener {
        void toWebEvent(String url, boolean isShow, String title);
    }

    private final TextView tvReason;
    private View.OnClickListener backListener;

    /**
     * The page of an error container, built into it the first time: a view manager made again for
     * the same screen (a fold) finds the page, and the listeners, already there.
     */
    public static MeetingErrorView in(ViewGroup container) {
        if (container.getTag() instanceof MeetingErrorView) {
            return (MeetingErrorView) container.getTag();
        }
        MeetingErrorView page = new MeetingErrorView(container);
        container.setTag(page);
        return page;
    }

    private MeetingErrorView(ViewGroup container) {
        View page = LayoutInflater.from(container.getContext()).inflate(R_2.layout.meetingsdk_meeting_error_view, container, false);
        container.addView(page);
        tvReason = page.findViewById(R_2.id.tv_meeting_error_reason);
        page.findViewById(R_2.id.tv_meeting_error_leave).setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onClick(v);
            }
        });
    }

    /** The page has no link of its own, so only the back listener is kept. */
    @Override
    public void setListener(View.OnClickListener backListener, ForWebListener forWebListener) {
        this.backListener = backListener;
    }

    /**
     * With both strings (the meeting one is already in: its name and access code) the page names
     * that meeting; otherwise the leave reason says why: 203 taken out by the host, 100 the meeting
     * ended, anything else left.
     */
    @Override
    public void showErrorView(String retryStr, String buttonStr, int leaveMeetingReason) {
        if (!TextUtils.isEmpty(retryStr) && !TextUtils.isEmpty(buttonStr)) {
            tvReason.setText(tvReason.getContext().getString(R_2.string.meetingsdk_s8_exist_meeting, buttonStr, retryStr));
        } else if (leaveMeetingReason == 203) {
            tvReason.setText(R_2.string.meetingsdk_removed_by_host);
        } else if (leaveMeetingReason == 100) {
            tvReason.setText(R_2.string.meetingsdk_meeting_ended);
        } else {
            tvReason.setText(R_2.string.meetingsdk_left_meeting);
        }
    }
}
