/*
 * Adds a batch of chat messages to the bubble view's wrap layout as bubble items, and schedules
 * each new bubble to fade out six seconds later. For each message, it evicts the oldest child once
 * three or more are shown. It then binds a ChatBubbleItem to an item view taken from getItemView
 * and inserts it before the first existing bubble child, or at the end. Fade-outs go through the
 * view's runnableHandler as messages whose what field is the bubble view's hash code, so a later
 * schedule for the same view replaces the one still pending.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingsdk.ui.viewholder.ChatBubbleItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class AddBubblesTask implements Runnable {
    public final ChatBubbleView bubbleView;
    /**
     * Raw list: run casts each element to ChatMessageBean, so any other element type throws
     * ClassCastException.
     */
    public final ArrayList messages;

    public AddBubblesTask(ChatBubbleView chatBubbleView, ArrayList list) {
        this.bubbleView = chatBubbleView;
        this.messages = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view;
        ChatBubbleView chatBubbleView = this.bubbleView;
        ArrayList arrayList = this.messages;
        // When the wrap layout is not there, the whole batch is dropped and no fade-out is
        // scheduled.
        if (chatBubbleView.bubbleWrapLayout == null) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ChatMessageBean messageBean = (ChatMessageBean) it.next();
            // Centred messages and usageType 1 messages get no bubble here, and view stays null so
            // no fade-out is queued for them. AddMessageTask handles usageType 1.
            if (messageBean.messageType == ChatMessageBean.MsgPositionType.CENTER || messageBean.usageType == 1) {
                view = null;
            } else {
                // Locks the layout object, the same lock RemoveViewOnAnimationEnd takes, so an
                // eviction or insertion cannot interleave with a fade-out removal.
                synchronized (chatBubbleView.bubbleWrapLayout) {
                    int childCount = chatBubbleView.bubbleWrapLayout.getChildCount();
                    // At most one child is removed per message. With 3 children the first is
                    // removed and recycled, leaving 2 plus the new bubble.
                    if (childCount >= 3) {
                        View oldestChild = chatBubbleView.bubbleWrapLayout.getChildAt(0);
                        if (oldestChild != null) {
                            AnimUtil.clearAnimation(oldestChild);
                            chatBubbleView.bubbleWrapLayout.removeView(oldestChild);
                            chatBubbleView.recycleView(oldestChild);
                        }
                    }
                    view = chatBubbleView.getItemView();
                    ChatBubbleItem chatBubbleItem = new ChatBubbleItem(view);
                    chatBubbleItem.setViews(messageBean);
                    chatBubbleItem.linearLayout.setOnClickListener(new BubbleClickListener(chatBubbleView));
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int marginTop = chatBubbleItem.marginTop;
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, marginTop, 0, marginTop);
                    view.setTag(messageBean.id);
                    int newChildCount = chatBubbleView.bubbleWrapLayout.getChildCount();
                    // Scans from index 0 for the first child that isBubbleView accepts and inserts
                    // there. For example, children [other, bubble, bubble] give index 1. With no
                    // such child the view is appended.
                    int index = 0;
                    while (true) {
                        if (index < newChildCount) {
                            if (ChatBubbleView.isBubbleView(chatBubbleView.bubbleWrapLayout.getChildAt(index))) {
                                chatBubbleView.bubbleWrapLayout.addView(view, index, layoutParams);
                                break;
                            }
                            index++;
                        } else {
                            chatBubbleView.bubbleWrapLayout.addView(view, layoutParams);
                            break;
                        }
                    }
                }
            }
            Handler handler = chatBubbleView.runnableHandler;
            if (handler != null && view != null) {
                // Drops any fade-out still pending under this view's hash code, so a view shown
                // again does not vanish on an older timer.
                handler.removeMessages(view.hashCode());
                DelayedFadeOutTask delayedFadeOutTask = new DelayedFadeOutTask(chatBubbleView, view);
                Message obtainMessage = chatBubbleView.runnableHandler.obtainMessage();
                obtainMessage.what = view.hashCode();
                obtainMessage.obj = delayedFadeOutTask;
                // 6000 ms on screen before DelayedFadeOutTask starts its 3000 ms fade.
                chatBubbleView.runnableHandler.sendMessageDelayed(obtainMessage, 6000L);
            }
        }
    }
}
