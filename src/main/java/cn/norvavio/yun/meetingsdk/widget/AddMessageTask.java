/*
 * Shows a single usageType 1 message in the bubble wrap layout and restarts a six-second fade
 * timer on mainHandler. If the last child is a bubble, it is rebound in place with the new
 * message. Otherwise a fresh item view is appended, first evicting the oldest child once three or
 * more are shown. At most one fade-out is pending at a time, because every path clears all of
 * mainHandler's callbacks before posting.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.util.AnimUtil;

public final class AddMessageTask implements Runnable {
    public final ChatBubbleView bubbleView;
    public final ChatMessageBean message;

    public AddMessageTask(ChatBubbleView chatBubbleView, ChatMessageBean chatMessageBean) {
        this.bubbleView = chatBubbleView;
        this.message = chatMessageBean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChatBubbleView chatBubbleView = this.bubbleView;
        ChatMessageBean chatMessageBean = this.message;
        // Only usageType 1 is handled here; these are exactly the messages AddBubblesTask skips.
        if (chatMessageBean.usageType != 1) {
            return;
        }
        synchronized (chatBubbleView.bubbleWrapLayout) {
            int childCount = chatBubbleView.bubbleWrapLayout.getChildCount();
            View lastChild = chatBubbleView.bubbleWrapLayout.getChildAt(childCount - 1);
            // Reuses the trailing bubble instead of adding one, so repeated usageType 1 messages
            // keep updating a single bubble.
            if (ChatBubbleView.isBubbleView(lastChild)) {
                ChatBubbleView.bindBubbleItem(lastChild, chatMessageBean);
                Handler handler = chatBubbleView.mainHandler;
                if (handler != null) {
                    // Passing null removes every callback and message queued on mainHandler, not
                    // just earlier fade-outs.
                    handler.removeCallbacksAndMessages(null);
                    chatBubbleView.mainHandler.postDelayed(new FadeOutTask(chatBubbleView, lastChild), 6000L);
                }
            } else if (childCount >= 3) {
                View oldestChild = chatBubbleView.bubbleWrapLayout.getChildAt(0);
                AnimUtil.clearAnimation(oldestChild);
                chatBubbleView.bubbleWrapLayout.removeView(oldestChild);
                chatBubbleView.recycleView(oldestChild);
                View itemView = chatBubbleView.getItemView();
                LinearLayout.LayoutParams layoutParams = ChatBubbleView.bindBubbleItem(itemView, chatMessageBean);
                chatBubbleView.bubbleWrapLayout.addView(itemView, layoutParams);
                Handler handler = chatBubbleView.mainHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    chatBubbleView.mainHandler.postDelayed(new FadeOutTask(chatBubbleView, itemView), 6000L);
                }
            } else {
                View itemView = chatBubbleView.getItemView();
                LinearLayout.LayoutParams layoutParams = ChatBubbleView.bindBubbleItem(itemView, chatMessageBean);
                chatBubbleView.bubbleWrapLayout.addView(itemView, layoutParams);
                Handler handler = chatBubbleView.mainHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    chatBubbleView.mainHandler.postDelayed(new FadeOutTask(chatBubbleView, itemView), 6000L);
                }
            }
        }
    }
}
