/*
 * Bubble-style chat overlay that inflates a container and keeps a pool of message item views for
 * reuse. getItemView returns a pooled view or a new one. bindBubbleItem fills it from a
 * ChatMessageBean, tags it with the message id and a marker of 1, and supplies the layout params.
 * recycleView clears those tags, hides and detaches the view, and queues it again. isBubbleView
 * checks for the marker. Three main-looper handlers hold pending work, and detaching from the
 * window empties the pool and cancels all of it.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.viewholder.ChatBubbleItem;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 气泡聊天View
 */
public class ChatBubbleView extends LinearLayout {

    /**
     * Inner layout of the inflated content. The inflated root itself is what gets added to this
     * view.
     */
    public LinearLayout bubbleWrapLayout;

    // 用消息View复用缓存
    public final ConcurrentLinkedQueue<View> recycledViews = new ConcurrentLinkedQueue<>();

    // 主线程中的handler
    public Handler mainHandler;
    public Handler delayHandler;

    // item点击回调
    public OnClickListener itemClickListener;

    // 是否显示弹幕
    public boolean showMessage = true;
    public boolean showEnterTip = true;

    public ChatBubbleView(Context context) {
        super(context);
        initViews();
    }

    public ChatBubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            if (recycledViews != null) {
                recycledViews.clear();
            }
            if (null != mainHandler) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
            if (runnableHandler != null) {
                // runnableHandler is a field initializer, so it already exists when this runs.
                runnableHandler.removeCallbacksAndMessages(null);
            }
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(
                MeetingSdkResources.layout.meetingsdk_bubble_view_content, this, false);
        bubbleWrapLayout = view.findViewById(MeetingSdkResources.id.bubble_wrap_linear_layout);
        mainHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler(Looper.getMainLooper());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    /*
     * 回收view，放入缓存队列复用
     * @param view 复用的view
     */
    public final void recycleView(View view) {

        if (view == null) {
            return;
        }

        // Only item roots carrying the item layout's id go into the pool. Any other view is
        // ignored.
        if (view.getId() != MeetingSdkResources.id.linear_layout) {
            return;
        }
        view.setTag(null);
        // With both tags cleared, isBubbleView returns false for pooled views.
        view.setTag(MeetingSdkResources.id.linear_layout, null);
        view.setVisibility(GONE);
        AnimUtil.clearAnimation(view);
        // The view is detached because a view that still has a parent cannot be added to another
        // one.
        if (null != view.getParent()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        recycledViews.add(view);
    }

    /**
     * 如果缓存队列为空，就新建view，
     * 复用时需要先移除view
     *
     * @return 修改后的view
     */
    View getItemView() {
        View view;
        if (recycledViews.isEmpty()) {
            // A fresh view has no parent and no layout params until the caller adds it.
            view = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_bubble_view_item, null, false);
        } else {
            view = recycledViews.poll();
            if (null != view.getParent()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            AnimUtil.clearAnimation(view);
            // Pooled views were set GONE in recycleView, so they are made visible again before
            // reuse.
            view.setVisibility(VISIBLE);
        }
        return view;
    }


    public void setItemClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setSHowEnterTip(boolean showEnterTip) {
        this.showEnterTip = showEnterTip;
    }

    /**
     * The check expects an Integer under this key, which the cast unboxes. Only the value 1 set by
     * bindBubbleItem counts.
     */
    public static boolean isBubbleView(View view) {
        return view != null
                && view.getTag(MeetingSdkResources.id.linear_layout) != null
                && (int) view.getTag(MeetingSdkResources.id.linear_layout) == 1;
    }

    public static LayoutParams bindBubbleItem(View view, ChatMessageBean message) {
        final ChatBubbleItem bubbleItem = new ChatBubbleItem(view);
        bubbleItem.setViews(message);
        bubbleItem.linearLayout.setOnClickListener(null);
        bubbleItem.linearLayout.setVisibility(VISIBLE);
        view.setTag(message.id);
        view.setTag(MeetingSdkResources.id.linear_layout, 1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The item's marginTop is applied above and below. Example: 8 gives 8px at the top and 8px
        // at the bottom, with zero at the sides.
        params.setMargins(0, bubbleItem.marginTop, 0, bubbleItem.marginTop);
        return params;
    }

    /**
     * 是否接收弹幕
     *
     * @param showMessage 是否接收弹幕
     */
    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    public final RunnableHandler runnableHandler = new RunnableHandler(Looper.getMainLooper());
}
