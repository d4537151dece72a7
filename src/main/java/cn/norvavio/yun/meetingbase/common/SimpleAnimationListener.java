package cn.norvavio.yun.meetingbase.common;

import android.view.animation.Animation;

/** AnimationListener whose callbacks do nothing, so a caller overrides only the ones it needs. */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
