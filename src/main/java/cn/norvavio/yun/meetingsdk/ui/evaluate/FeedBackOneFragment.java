/*
 * Shows a satisfaction panel with a positive area and a negative area, and reports the user's
 * choice to a FeedBackCallback. onCreateView inflates the layout, then initViews finds the views
 * and sets listeners, then initGestureView passes those views to the animated base panel. Tapping
 * an area marks it checked and the other unchecked, calls isHappy, and then calls next 200 ms
 * later. Tapping the translucent root hides the panel, and any dismissal asks the callback to
 * close the main feedback fragment. The callback must be set before onCreateView, or the title
 * text is never set.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.iinterface.FeedBackCallback;

/**
 * 满意度选择面板
 */
public final class FeedBackOneFragment extends BaseAnimFragment implements View.OnClickListener {

    /**
     * Receives the choice and navigation requests. It may stay null, so every use is guarded, and
     * it is set only through setFeedBackCallback.
     */
    private FeedBackCallback callback;

    private TextView tvTitle;
    private LinearLayout llFeedbackPanelTitle; // 手势拖动栏
    private LinearLayout llFeedbackPanel; // 面板布局
    private RelativeLayout rtRootPanel; // 半透明根布局
    private LinearLayout llPositiveArea;
    private LinearLayout llNegativeArea;
    private TextView tvPositive;
    private TextView tvNegative;
    private ImageView ivPositive;
    private ImageView ivNegative;


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. If the inflater is null, the method returns null
        // and no views or listeners are set up.
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(
                    MeetingSdkResources.layout.meetingsdk_layer_meeting_feedback_one, null);
        }

        if (view != null) {
            // 初始化布局动画
            initViews(view);
            // This must run after initViews because it passes fields that initViews assigns.
            // Called earlier, it would hand nulls to the base panel.
            initGestureView();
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
                // This runs on any dismissal, including gesture hides and root taps.
                if (callback != null) {
                    callback.closeFeedBackMainFragment();
                }
            }
        });
    }

    private void initViews(View view) {
        tvTitle = view.findViewById(MeetingSdkResources.id.title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        rtRootPanel = view.findViewById(MeetingSdkResources.id.v_panel_root);

        llFeedbackPanelTitle = view.findViewById(MeetingSdkResources.id.v_chat_panel_title);
        llFeedbackPanel = view.findViewById(MeetingSdkResources.id.v_chat_panel);

        llPositiveArea = view.findViewById(MeetingSdkResources.id.positive_LinearLayout);
        llNegativeArea = view.findViewById(MeetingSdkResources.id.negative_LinearLayout);
        tvPositive = view.findViewById(MeetingSdkResources.id.positive_tv);
        tvNegative = view.findViewById(MeetingSdkResources.id.negative_tv);
        ivPositive = view.findViewById(MeetingSdkResources.id.positive_iv);
        ivNegative = view.findViewById(MeetingSdkResources.id.negative_iv);

        if (llPositiveArea != null) {
            llPositiveArea.setOnClickListener(this);
        }
        if (llNegativeArea != null) {
            llNegativeArea.setOnClickListener(this);
        }
        // A tap on the translucent area outside the panel reaches onClick, which calls hide.
        rtRootPanel.setOnClickListener(this);
        // The title is chosen only once, when the view is created. A callback set later leaves the
        // layout's default text. A finished meeting gets the "meeting ended" string; otherwise the
        // "you left" string is used.
        if (callback != null) {
            tvTitle.setText(AppUtil.getString(callback.isMeetingOver() ? MeetingSdkResources.string.meetingsdk_meeting_ended_how_your : MeetingSdkResources.string.meetingsdk_you_left_meeting_how));
        }
    }

    /**
     * Exactly one area ends up checked. For example, true checks the positive background and icon
     * and resets the negative ones, and false does the reverse.
     */
    private void changeAreaStatus(boolean isPositive) {
        if (isPositive) {
            changePositiveAreaStatus(true);
            changeNegativeAreaStatus(false);
        } else {
            changePositiveAreaStatus(false);
            changeNegativeAreaStatus(true);
        }

        if (callback != null) {
            callback.isHappy(isPositive);
            // The 200 ms delay keeps the checked state visible before moving on. The callback is
            // checked again inside the runnable because it may be cleared during the delay.
            callback.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    callback.next();
                }
            }, 200);
        }
    }

    /**
     * Switches both the area background and its icon between the checked and plain drawables,
     * skipping any view that was not found.
     */
    private void changePositiveAreaStatus(boolean isChecked) {
        if (isChecked) {
            if (llPositiveArea != null) {
                llPositiveArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg_checked);
            }
            if (ivPositive != null) {
                ivPositive.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_positive_checked);
            }
        } else {
            if (llPositiveArea != null) {
                llPositiveArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg);
            }
            if (ivPositive != null) {
                ivPositive.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_positive);
            }
        }
    }

    private void changeNegativeAreaStatus(boolean isChecked) {
        if (isChecked) {
            if (llNegativeArea != null) {
                llNegativeArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg_checked);
            }
            if (ivNegative != null) {
                ivNegative.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_negative_checked);
            }
        } else {
            if (llNegativeArea != null) {
                llNegativeArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg);
            }
            if (ivNegative != null) {
                ivNegative.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_negative);
            }
        }
    }

    public void setFeedBackCallback(FeedBackCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(@Nullable View v) {
        // Taps that isFastClick flags are dropped before any handling.
        if (isFastClick()) {
            return;
        }

        // A null view keeps id -1, which matches none of the three ids, so nothing happens.
        int id = -1;
        if (v != null) {
            id = v.getId();
        }
        if (id == MeetingSdkResources.id.positive_LinearLayout) {
            changeAreaStatus(true);
        }
        if (id == MeetingSdkResources.id.negative_LinearLayout) {
            changeAreaStatus(false);
        }
        if (id == MeetingSdkResources.id.v_panel_root) {
            hide();
        }
    }

}
