/*
 * Floating recording label placed in a RelativeLayout. On a pad it sits top-start with 20 dp
 * margins, and on a phone it is centred horizontally with an 8 dp top margin; when a target view
 * is given, it sits below that view instead of against the parent top. addToContainer replaces any
 * earlier label and leaves it GONE, and setShowTag records whether it should be shown.
 * startAnimation acts only while that tag is TRUE and passes the request to updateVisible, which
 * posts the visibility change.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

public class FloatRecordingIcon {
    private Context context;
    private View targetView;
    private int marginPhone;
    private int marginPad;
    private TextView floatRecordView;
    private boolean isShouldShow = false;
    /**
     * Written by updateVisible and read only inside its posted tasks.
     */
    private boolean requestedVisible = false;

    public FloatRecordingIcon(Context context) {
        this.context = context;
        // With a null context the margins stay 0 and generateIconView builds nothing.
        if (context != null) {
            marginPhone = context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingbase_margin_8dp);
            marginPad = context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingbase_margin_20dp);
        }
    }

    private RelativeLayout.LayoutParams generaLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (MeetingSDKApp.getInstance().isPad()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMarginStart(marginPad);
            params.topMargin = marginPad;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = marginPhone;
        }
        // For example, on a phone with a target, the params end up CENTER_HORIZONTAL and BELOW the
        // target's id with an 8 dp top margin; a pad keeps ALIGN_PARENT_START and both 20 dp
        // margins.
        if (targetView != null) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.BELOW, targetView.getId());
        }
        return params;
    }

    private void generateIconView() {
        if (context == null) {
            return;
        }
        floatRecordView = new TextView(context);
        // The pad style uses 13/2 dp padding, 12 dp text and elevation 5; the phone style uses 8/4
        // dp padding, 11 dp text and no elevation.
        if (MeetingSDKApp.getInstance().isPad()) {
            floatRecordView.setPadding(Dp2Px.convert(context, 13f), Dp2Px.convert(context, 2f),
                    Dp2Px.convert(context, 13f), Dp2Px.convert(context, 2f));
            floatRecordView.setText(MeetingSdkResources.string.meetingsdk_yun_recoring);
            floatRecordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            floatRecordView.setTextColor(context.getResources().getColor(MeetingSdkResources.color.meetingsdk_over_meeting_red));
            floatRecordView.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_round_corner_fullscreen_bg_pad);
            floatRecordView.setElevation(5);
        } else {
            floatRecordView.setPadding(Dp2Px.convert(context, 8f), Dp2Px.convert(context, 4f),
                    Dp2Px.convert(context, 8f), Dp2Px.convert(context, 4f));
            floatRecordView.setText(MeetingSdkResources.string.meetingsdk_yun_recoring);
            floatRecordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            floatRecordView.setTextColor(context.getResources().getColor(MeetingSdkResources.color.meetingsdk_over_meeting_red));
            floatRecordView.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_round_corner_fullscreen_bg);
            floatRecordView.setElevation(0);
        }
    }

    /**
     * The target is stored before the view is built so its params can refer to it. The new view
     * has no tag, so setShowTag(true) must be called again after each add before startAnimation
     * does anything.
     */
    public void addToContainer(RelativeLayout mainViewRelativeContainer, View target) {
        this.targetView = target;
        removeSelf();
        if (mainViewRelativeContainer != null) {
            generateIconView();
            if (floatRecordView != null) {
                mainViewRelativeContainer.addView(floatRecordView, generaLayoutParams());
                floatRecordView.setVisibility(View.GONE);
            }
        }
    }

    public void removeSelf() {
        if (floatRecordView != null) {
            if (floatRecordView.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) floatRecordView.getParent();
                viewGroup.removeView(floatRecordView);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (floatRecordView != null) {
            floatRecordView.setOnClickListener(onClickListener);
        }
    }

    /**
     * The tag is set only on the current view; a later addToContainer makes a new view without it.
     */
    public void setShowTag(boolean isShouldShow) {
        this.isShouldShow = isShouldShow;
        if (floatRecordView != null) {
            floatRecordView.setTag(isShouldShow);
        }
    }

    public void startAnimation(final boolean updateVisible) {
        // Re-adds the BELOW rule by changing the existing params in place, without calling
        // setLayoutParams.
        if (floatRecordView != null && targetView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatRecordView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, targetView.getId());
        }

        if (floatRecordView != null) {
            // equals also handles a null tag; while the tag is not TRUE, neither showing nor
            // hiding happens here.
            if (Boolean.TRUE.equals(floatRecordView.getTag())) {
                // Showing waits 300 ms and hiding is posted with 0 ms delay.
                updateVisible(updateVisible, updateVisible ? 300 : 0);
            }
        }

    }

    /**
     * Even a 0 ms delay is posted, so the change runs after the current message. Earlier posts are
     * not cancelled, but each one applies the most recently requested visibility.
     */
    public void updateVisible(final boolean updateVisible, long delay) {
        if (floatRecordView != null) {
            requestedVisible = updateVisible;
            // The task reads floatRecordView and requestedVisible when it runs, not when it is
            // posted.
            floatRecordView.postDelayed(() -> {
                floatRecordView.setVisibility(requestedVisible ? View.VISIBLE : View.GONE);
            }, delay);
        }
    }
}
