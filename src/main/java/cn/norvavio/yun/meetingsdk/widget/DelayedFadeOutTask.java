/*
 * Runnable sent through ChatBubbleView.runnableHandler by AddBubblesTask. It fades a bubble out
 * over 3000 ms, and RemoveViewOnAnimationEnd then removes and recycles it.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingbase.util.AnimUtil;

public final class DelayedFadeOutTask implements Runnable {
    public final ChatBubbleView bubbleView;
    public final View itemView;

    public DelayedFadeOutTask(ChatBubbleView chatBubbleView, View view) {
        this.bubbleView = chatBubbleView;
        this.itemView = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChatBubbleView chatBubbleView = this.bubbleView;
        View view = this.itemView;
        LinearLayout linearLayout = chatBubbleView.bubbleWrapLayout;
        // Skips views no longer in the layout, such as one already evicted by the three-bubble
        // cap, so a stale timer never animates a detached view.
        if (linearLayout == null || linearLayout.indexOfChild(view) < 0) {
            return;
        }
        // Any running animation is cleared first so the fade replaces it.
        AnimUtil.clearAnimation(view);
        AnimUtil.fadeOut(view, 3000, new RemoveViewOnAnimationEnd(chatBubbleView, view));
    }
}
