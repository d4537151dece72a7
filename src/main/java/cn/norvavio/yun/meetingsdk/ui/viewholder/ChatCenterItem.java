/*
 * Binds a centred chat item by putting only the message text into its single text view; no name or
 * avatar is read from the bean.
 */
package cn.norvavio.yun.meetingsdk.ui.viewholder;

import android.view.View;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class ChatCenterItem extends BaseViewHolder<ChatMessageBean> {

    public ChatCenterItem(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        content = itemView.findViewById(MeetingSdkResources.id.content);
    }

    @Override
    public void setViews(ChatMessageBean bean) {
        // The bean is used without a null check.
        content.setText(bean.content);
    }
}
