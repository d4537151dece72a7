/*
 * Floating "quit big video" TextView pinned to the bottom end of a RelativeLayout. addToContainer
 * detaches any earlier view and builds a new one; every other method acts only once a view exists,
 * and a click listener must be set again after each add because the new view has none.
 * updateFloatBackBtnVisible stores the wanted visibility in isShouldShow and in the view's tag.
 * startAnimation fades only while that tag is TRUE, and a fade-in shows the view only if
 * isShouldShow still holds when it ends. adjustPosition switches the bottom margin between a low
 * and a high height.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class FloatBackIcon {
    private Context context;
    private TextView tvFloatBackIcon;
    /**
     * Bottom offsets are converted once from 120, 80 and 32 dp; base_mb is added to either offset,
     * giving 152 dp for the high position and 112 dp for the low one.
     */
    private int max_mb;
    private int min_mb;
    private int base_mb;
    private boolean isShouldShow = false;

    public FloatBackIcon(Context context) {
        this.context = context;
        max_mb = Dp2Px.convert(context, 120f);
        min_mb = Dp2Px.convert(context, 80f);
        base_mb = Dp2Px.convert(context, 32f);
    }

    private RelativeLayout.LayoutParams generaLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A new view starts at the low position, so a following adjustPosition(false) returns
        // without relayout.
        params.bottomMargin = min_mb + base_mb;
        params.setMarginEnd(Dp2Px.convert(context, 8f));
        return params;
    }

    private void generateIconView() {
        if (context == null) {
            return;
        }
        tvFloatBackIcon = new TextView(context);
        tvFloatBackIcon.setPadding(Dp2Px.convert(context, 8f), Dp2Px.convert(context, 6.5f),
                Dp2Px.convert(context, 8f), Dp2Px.convert(context, 6.5f));
        tvFloatBackIcon.setText(MeetingSdkResources.string.meetingsdk_quit_big_video);
        tvFloatBackIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvFloatBackIcon.setTextColor(context.getResources().getColor(MeetingSdkResources.color.meetingbase_white));
        tvFloatBackIcon.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_bg_float_back);
    }

    public void addToContainer(RelativeLayout mainViewRelativeContainer) {
        // Detaching first means repeated adds never leave an older view inside some other parent.
        removeSelf();
        if (mainViewRelativeContainer != null) {
            generateIconView();
            // The view stays null when the context is null, and then nothing is added.
            if(tvFloatBackIcon != null){
                mainViewRelativeContainer.addView(tvFloatBackIcon, generaLayoutParams());

            }
        }
    }

    public void adjustPosition(boolean isMax) {
        if (tvFloatBackIcon != null) {
            // The cast relies on the params that addView set; the margin is compared with the
            // target before any relayout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvFloatBackIcon.getLayoutParams();
            int marginBottom = isMax ? max_mb : min_mb;
            marginBottom += base_mb;
            if (layoutParams.bottomMargin == marginBottom) {//结果没变化
                return;
            }
            layoutParams.bottomMargin = marginBottom;
            tvFloatBackIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * The reference is kept, so later calls still act on the detached view.
     */
    public void removeSelf() {
        if (tvFloatBackIcon != null) {
            if (tvFloatBackIcon.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tvFloatBackIcon.getParent();
                viewGroup.removeView(tvFloatBackIcon);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (tvFloatBackIcon != null) {
            tvFloatBackIcon.setOnClickListener(onClickListener);
        }
    }

    public void startAnimation(final boolean updateVisible) {
        // The identity check against Boolean.TRUE works because setTag(isShow) autoboxes through
        // the cached Boolean instances; with no tag or a false tag, nothing animates.
        AnimUtil.clearAnimation(tvFloatBackIcon);
        if (tvFloatBackIcon == null) {
            return;
        }
        if (tvFloatBackIcon.getTag() instanceof Boolean
                && tvFloatBackIcon.getTag() == Boolean.TRUE) {}else{
            return;
        }
        if (updateVisible) {
            // Fade from alpha 0 to 1 with duration argument 100; if a hide request arrives during
            // the fade, the end callback leaves visibility unchanged.
            AnimUtil.fadeIn(tvFloatBackIcon, 0.0f, 1.0f, 100, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (tvFloatBackIcon != null && isShouldShow) {
                        tvFloatBackIcon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // A fade-out always ends with the view GONE, whatever isShouldShow says by then.
            AnimUtil.fadeOut(tvFloatBackIcon, 100, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (tvFloatBackIcon != null) {
                        tvFloatBackIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void updateFloatBackBtnVisible(boolean isShow) {

        if (tvFloatBackIcon != null) {
            // The visibility change is posted, but the flag and tag change at once, so a
            // startAnimation called right away already sees the new request.
            tvFloatBackIcon.post(new Runnable() {
                @Override
                public void run() {
                    tvFloatBackIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            });
            isShouldShow = isShow;
            tvFloatBackIcon.setTag(isShow);
        }
    }
}
