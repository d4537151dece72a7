/*
 * Animation listener that the fade-out tasks pass to AnimUtil.fadeOut. When the fade ends, it
 * removes the bubble from the wrap layout and hands it to recycleView. Start and repeat events are
 * ignored.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.yun.meetingbase.util.AnimUtil;

public final class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
    public final ChatBubbleView bubbleView;
    public final View itemView;

    public RemoveViewOnAnimationEnd(ChatBubbleView chatBubbleView, View view) {
        this.bubbleView = chatBubbleView;
        this.itemView = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Same lock as the add tasks, so a removal never runs in the middle of an eviction or
        // insertion.
        synchronized (this.bubbleView.bubbleWrapLayout) {
            View view = this.itemView;
            if (view != null) {
                AnimUtil.clearAnimation(view);
                // The view is recycled even if an eviction has already taken it out of the layout.
                this.bubbleView.bubbleWrapLayout.removeView(this.itemView);
                this.bubbleView.recycleView(this.itemView);
            }
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
