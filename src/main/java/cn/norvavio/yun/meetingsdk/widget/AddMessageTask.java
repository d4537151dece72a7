package cn.norvavio.yun.meetingsdk.widget;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.util.AnimUtil;

/**
 * Handles only usageType 1 messages and keeps at most one pending FadeOutTask on mainHandler.
 */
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
        if (chatMessageBean.usageType != 1) {
            return;
        }
        synchronized (chatBubbleView.bubbleWrapLayout) {
            int childCount = chatBubbleView.bubbleWrapLayout.getChildCount();
            // With no children the index is -1, and getChildAt returns null.
            View childAt = chatBubbleView.bubbleWrapLayout.getChildAt(childCount - 1);
            // If the last child is a bubble, it is rebound in place instead of a new one being
            // added.
            if (ChatBubbleView.isBubbleView(childAt)) {
                ChatBubbleView.bindBubbleItem(childAt, chatMessageBean);
                Handler handler = chatBubbleView.mainHandler;
                if (handler != null) {
                    // Passing null clears every callback and message on mainHandler, not just this
                    // bubble's. Only the newest fade stays queued.
                    handler.removeCallbacksAndMessages(null);
                    chatBubbleView.mainHandler.postDelayed(new FadeOutTask(chatBubbleView, childAt), 6000L);
                }
            } else if (childCount >= 3) {
                View childAt2 = chatBubbleView.bubbleWrapLayout.getChildAt(0);
                AnimUtil.clearAnimation(childAt2);
                chatBubbleView.bubbleWrapLayout.removeView(childAt2);
                chatBubbleView.recycleView(childAt2);
                View obtainItemView = chatBubbleView.getItemView();
                LinearLayout.LayoutParams bindBubbleItem2 = ChatBubbleView.bindBubbleItem(obtainItemView, chatMessageBean);
                chatBubbleView.bubbleWrapLayout.addView(obtainItemView, bindBubbleItem2);
                Handler handler2 = chatBubbleView.mainHandler;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    chatBubbleView.mainHandler.postDelayed(new FadeOutTask(chatBubbleView, obtainItemView), 6000L);
                }
            } else {
                View obtainItemView2 = chatBubbleView.getItemView();
                LinearLayout.LayoutParams bindBubbleItem3 = ChatBubbleView.bindBubbleItem(obtainItemView2, chatMessageBean);
                chatBubbleView.bubbleWrapLayout.addView(obtainItemView2, bindBubbleItem3);
                Handler handler3 = chatBubbleView.mainHandler;
                if (handler3 != null) {
                    handler3.removeCallbacksAndMessages(null);
                    chatBubbleView.mainHandler.postDelayed(new FadeOutTask(chatBubbleView, obtainItemView2), 6000L);
                }
            }
        }
    }
}
