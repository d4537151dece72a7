/*
 * Click listener set on each bubble's layout. It forwards the clicked view to the bubble view's
 * itemClickListener, which is read at click time, so a listener set after the bubble was built
 * still receives clicks.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;

public final class BubbleClickListener implements View.OnClickListener {
    public final ChatBubbleView bubbleView;

    public BubbleClickListener(ChatBubbleView chatBubbleView) {
        this.bubbleView = chatBubbleView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View.OnClickListener onItemClickListener = this.bubbleView.itemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onClick(view);
        }
    }
}
