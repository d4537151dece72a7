/*
 * An overlay hint that inflates its own layout. On show() it pulses a circle and bounces an arrow
 * until the first touch, then hides and detaches itself from its parent. show must run after
 * construction because it looks up the children in the inflated layout.
 */
package com.cydelix.meeting.pool.tip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelor.common.utils.DensityUtils;
import com.cydelix.tangmeeting.AppResources;

public class ViewPageTip extends ConstraintLayout {

    private Context mContext;
    private CircleView circleView;
    private ImageView arrowView;
    private AnimatorSet animatorSet;

    public ViewPageTip(Context context) {
        super(context);
        init(context);
    }

    public ViewPageTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating into this layout itself makes the tip's children direct children that show()
        // can find by id.
        LayoutInflater.from(context).inflate(AppResources.layout.gnet_layout_view_page_tip, this);
    }

    public void show() {
        setVisibility(VISIBLE);
        circleView = findViewById(AppResources.id.gnet_view_page_tip_2);
        arrowView = findViewById(AppResources.id.gnet_view_page_tip_arrow);
        // Both scale animators run 500 ms with REVERSE and INFINITE repeat, so the circle shrinks
        // evenly to 60% and grows back once per second.
        ObjectAnimator circleAnimatorX = ObjectAnimator.ofFloat(circleView, "scaleX", 1.0F, 0.6F);
        circleAnimatorX.setDuration(500);
        circleAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
        circleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator circleAnimatorY = ObjectAnimator.ofFloat(circleView, "scaleY", 1.0F, 0.6F);
        circleAnimatorY.setDuration(500);
        circleAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
        circleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        // A negative translation lifts the arrow 24 dp, converted to pixels for the screen
        // density, and brings it back in step with the circle.
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowView, "translationY", 0.0F, DensityUtils.dp2px(mContext, -24.0F));
        arrowAnimator.setDuration(500);
        arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(circleAnimatorX, circleAnimatorY, arrowAnimator);
        animatorSet.start();
        // Any touch ends the tip; returning false leaves the event unconsumed, so normal touch
        // handling carries on.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (circleAnimatorX != null) {
                    circleAnimatorX.cancel();
                }
                hide();
                return false;
            }
        });
    }

    /**
     * Hiding alone would leave the view in the hierarchy, so it also removes itself from its
     * parent when it has one.
     */
    private void hide() {
        setVisibility(GONE);
        if (getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            viewGroup.removeView(this);
        }
    }
}
