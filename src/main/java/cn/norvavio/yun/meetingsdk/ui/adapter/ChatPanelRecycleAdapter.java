/*
 * Renders chat messages as center, left or right rows, choosing the row layout from each message's
 * position type code. clearAndUpdateData swaps in a new list and redraws everything. An optional
 * ColorBean recolors left and right bubbles after they are bound. onDestroy clears the context,
 * after which onCreateViewHolder no longer builds rows.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.viewholder.ChatCenterItem;
import cn.norvavio.yun.meetingsdk.ui.viewholder.ChatLeftItem;
import cn.norvavio.yun.meetingsdk.ui.viewholder.ChatRightItem;

import java.util.List;

public class ChatPanelRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LifeCycle {
    private List<ChatMessageBean> chatMessageBeans;

    Context context;
    /**
     * Size of the list at the last clearAndUpdateData call; unlike getItemCount, it does not
     * follow later changes to that list.
     */
    private int curSize = 0;
    /**
     * Null when built with the one-argument constructor, so bubble backgrounds stay as the row
     * holders set them.
     */
    private ColorBean colorBean;
    public ChatPanelRecycleAdapter(Context context) {
        this.context = context;
    }



    /**
     * 聊天背景样式
     */
    public static class ColorBean {
        @DrawableRes
        public int leftColor;
        @DrawableRes
        public int rightColor;

        public ColorBean(@DrawableRes int leftColor, @DrawableRes int rightColor) {
            this.leftColor = leftColor;
            this.rightColor = rightColor;
        }
    }

    public ChatPanelRecycleAdapter(Context context, ColorBean colorBean) {
        this.context = context;
        this.colorBean = colorBean;
    }

    public void clearAndUpdateData(List<ChatMessageBean> msgList) {
        // A null list is ignored, keeping the current list and count instead of emptying the
        // panel.
        if (msgList == null) return;
        this.chatMessageBeans = msgList;
        curSize = msgList.size();
        notifyDataSetChanged();
    }
    public int getCurSize() {
        return curSize;
    }

    @Override
    public int getItemCount() {
        return chatMessageBeans != null ? chatMessageBeans.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (chatMessageBeans == null)
            return -1;
        // The message's position type code doubles as the view type that onCreateViewHolder
        // switches on.
        return chatMessageBeans.get(position).messageType.getCode();
    }

    public long getLastMsgTime() {
        if (chatMessageBeans == null)
            return 0;
        if (chatMessageBeans.isEmpty())
            return 0;
        // Scans from index 0 and returns the send time of the first message whose type is not
        // CENTER. For [CENTER, LEFT sent at 100, RIGHT sent at 200] it returns 100, and it returns
        // 0 when every entry is CENTER.
        for(ChatMessageBean messageBean : chatMessageBeans) {
            if (messageBean.messageType != ChatMessageBean.MsgPositionType.CENTER) {
                return messageBean.sendTime;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // With no list there is nothing to bind; otherwise the holder is cast to BaseViewHolder,
        // so every row class created below must be one.
        if (chatMessageBeans == null) {
            return;
        }
        ((BaseViewHolder) holder).setViews(chatMessageBeans.get(position));
        // 聊天背景样式
        if (colorBean != null && holder instanceof ChatLeftItem) {
            ((ChatLeftItem) holder).content.setBackgroundResource(colorBean.leftColor);
        }

        // Backgrounds are applied after setViews, so the ColorBean choice overrides whatever the
        // binding set.
        if (colorBean != null && holder instanceof ChatRightItem) {
            ((ChatRightItem) holder).content.setBackgroundResource(colorBean.rightColor);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No holder is built and null is returned once onDestroy has cleared the context, or for
        // any code other than the three position types.
        if (null == context)return null;
        if (viewType == ChatMessageBean.MsgPositionType.CENTER.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.meetingsdk_chat_item_center, parent, false);
            return new ChatCenterItem(view);
        } else if (viewType == ChatMessageBean.MsgPositionType.LEFT.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.meetingsdk_chat_item_left, parent, false);
            return new ChatLeftItem(view);
        } else if (viewType == ChatMessageBean.MsgPositionType.RIGHT.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.meetingsdk_chat_item_right, parent, false);
            return new ChatRightItem(view);
       }
        return null;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        // Clearing the context is what stops new rows from being inflated after the owner is
        // destroyed.
        context = null;
    }

}
