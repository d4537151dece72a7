/*
 * Binds a chat message to a bubble row that shows a sender name followed by the message text.
 * findViews caches the views and a 6dp margin once. setViews then collapses the whole row for
 * CENTER messages, or for any other type restores wrap-content sizing with that margin above and
 * below.
 */
package cn.norvavio.yun.meetingsdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingbase.util.StringUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class ChatBubbleItem extends BaseViewHolder<ChatMessageBean> {

    /**
     * Holds the result of the last setViews: false after a CENTER message. It keeps its old value
     * when the item view has no layout params.
     */
    public boolean isVisible = true;


    public LinearLayout linearLayout;
    public int marginTop;

    public ChatBubbleItem(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        linearLayout = itemView.findViewById(MeetingSdkResources.id.linear_layout);
        content = itemView.findViewById(MeetingSdkResources.id.tv_content);
        nickName = itemView.findViewById(MeetingSdkResources.id.tv_username);

        marginTop = Dp2Px.convert(itemView.getContext(), 6.0f);

    }

    @Override
    public void setViews(ChatMessageBean bean) {
        // The cast expects the row's parent to be a LinearLayout, and the same params object is
        // changed here and then set on linearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (layoutParams != null) {
            isVisible = (bean.messageType != ChatMessageBean.MsgPositionType.CENTER);
            if (isVisible) {
                layoutParams.setMargins(0, marginTop, 0, marginTop);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                layoutParams.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setVisibility(View.GONE);
            }
        }

        // usageType 1 hides the name view, yet its text is still set below.
        if (bean.usageType == 1) {
            nickName.setVisibility(View.GONE);
        } else {
            nickName.setVisibility(View.VISIBLE);
        }

        String userName = StringUtil.ellipsize(bean.nickName,5) + "：";
        nickName.setText(userName);
        content.setText(bean.content);
    }

}
