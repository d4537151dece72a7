/*
 * Shows how many minutes of the meeting were used and how many remain, fetched from the server
 * when the panel is created. onCreateView inflates the layout, binds views, sets up the animated
 * panel through the base class, and then calls getMeetingTimeUseInfo. That request uses the room
 * id from the callback and, on success, formats the duration and remaining time in minutes; on
 * failure it shows a toast. Tapping the translucent root hides the panel, and dismissal asks the
 * callback to close the main feedback fragment. No request is made unless a callback is set before
 * onCreateView and isWhiteUser returns false.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.MeetingTimeBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.evaluate.iinterface.FeedBackCallback;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

/**
 * 时长显示面板
 */
public final class FeedBackTimeCountFragment extends BaseAnimFragment implements View.OnClickListener {

    private FeedBackCallback callback;
    private LinearLayout llFeedbackPanelTitle; // 手势拖动栏
    private LinearLayout llFeedbackPanel; // 面板布局
    private RelativeLayout rtRootPanel; // 半透明根布局
    private TextView tvTitle;

    private TextView tvUseTime;
    private TextView tvLeftTime;

    /**
     * Holds the last successful response. Here it is read only to fill the remaining time.
     */
    private MeetingTimeBean timeBean;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(
                    MeetingSdkResources.layout.meetingsdk_layer_meeting_feedback_timecount, null);
        }

        if (view != null) {
            // 初始化布局动画
            initViews(view);
            initGestureView();
            // 获取时长信息
            getMeetingTimeUseInfo();
        }

        return view;
    }

    public void initGestureView() {
        // 设置动画目标
        setAnimPanel(llFeedbackPanel);
        // 设置手势隐藏（可下滑）目标
        setGestureView(llFeedbackPanelTitle);
        // 设置手势隐藏（半透明部分可点击）根布局
        setRootView(rtRootPanel);
        // 设置消失监听
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on any dismissal, gesture or root tap alike.
                if (callback != null) {
                    callback.closeFeedBackMainFragment();
                }
            }
        });
    }


    private void initViews(View view) {
        tvTitle = view.findViewById(MeetingSdkResources.id.title);
        // This panel has no title, so the shared title view is hidden.
        tvTitle.setVisibility(View.GONE);
        rtRootPanel = view.findViewById(MeetingSdkResources.id.v_panel_root);
        llFeedbackPanelTitle = view.findViewById(MeetingSdkResources.id.v_chat_panel_title);
        llFeedbackPanel = view.findViewById(MeetingSdkResources.id.v_chat_panel);

        tvUseTime = view.findViewById(MeetingSdkResources.id.useTime_tv);
        tvLeftTime = view.findViewById(MeetingSdkResources.id.leftTime_tv);

        rtRootPanel.setOnClickListener(this);
    }


    public void setFeedBackCallback(FeedBackCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == MeetingSdkResources.id.v_panel_root) {
            hide();
        }
    }

    /**
     * Returns without a request when there is no callback or the user is a white user, leaving the
     * layout's default texts.
     */
    public void getMeetingTimeUseInfo() {
        if (callback == null) {
            return;
        }

        if (callback.isWhiteUser()) {
            return;
        }

        // The room id is sent as a decimal string, so 12345 becomes "12345".
        long roomId = -1L;

        if (callback != null) {
            roomId = callback.getRoomId();
        }

        ApiServer.getInstance().getMeetingTimeInfo(String.valueOf(roomId), new HttpCallback<MeetingTimeBean>() {
            @Override
            public void onFailed(int errCode, int error, String reason) {
                super.onFailed(errCode, error, reason);
                // The failure message is shown as a centered toast on the hosting activity.
                MeetingBusinessUtil.showSingletonCenterToast(FeedBackTimeCountFragment.this.getActivity(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_failed_get_meeting_duration));
            }

            @Override
            public void onSucceed(int code, MeetingTimeBean result) {
                super.onSucceed(code, result);
                timeBean = result;
                // If the result is null or the callback has been cleared, the views stay
                // unchanged.
                if (callback != null && result != null) {
                    setUseTime(result.duration);
                    setLeftTime(timeBean.remain);

                }
            }
        }, this);
    }


    /**
     * Treats the value as seconds and rounds down to whole minutes. Anything under 60, including
     * negatives, shows 0. For example, 150 gives 2.
     */
    public void setLeftTime(long remainTime) {
        if (remainTime < 60) {
            remainTime = 0;
        }
        int min = (int) (remainTime / 60);
        if (tvLeftTime != null) {
            tvLeftTime.setText(min + AppUtil.getString(MeetingSdkResources.string.meetingsdk_feedback_min));
        }
    }

    public void setUseTime(long useTime) {
        int min = 0;

        // The value rounds up with a minimum of 1. For example, 45 gives 1, 61 gives 2 (61/60 is
        // about 1.02, ceiling 2) and 120 gives 2.
        if (useTime <= 60) {
            min = 1;
        } else {
            float minF = useTime / 60f;
            min = (int) Math.ceil(minF);
        }

        if (tvUseTime != null) {
            // The used time is shown with a leading minus sign, such as "-2" followed by the
            // minute unit string.
            tvUseTime.setText("-" + min + AppUtil.getString(MeetingSdkResources.string.meetingsdk_feedback_min));
        }
    }

}
