/*
 * Binds a chat row built from left-side views: the message text, a sender name cut by
 * StringUtil.ellipsize with a limit of 5, and an avatar loaded from the bean's picture URL.
 */
package cn.norvavio.yun.meetingsdk.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingbase.util.StringUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;

public class ChatLeftItem extends BaseViewHolder<ChatMessageBean> {


    public ImageView icon;


    public ChatLeftItem(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        nickName = itemView.findViewById(MeetingSdkResources.id.tv_name);
        content = itemView.findViewById(MeetingSdkResources.id.left_content);
        icon = itemView.findViewById(MeetingSdkResources.id.left_icon);
    }

    @Override
    public void setViews(ChatMessageBean bean) {
        // A null bean returns early, so the row keeps whatever text and image it last showed.
        if (bean == null) return;
        content.setText(bean.content);

        String usreName = StringUtil.ellipsize(bean.nickName,5);

        nickName.setText(usreName);
        // The load takes the meeting activity from WebMeetingWrapManager as its context and the
        // default avatar drawable as its last argument.
        ImageLoader.load(WebMeetingWrapManager.getInstance().getMeetingActivity(),
                bean.picUrl, icon, MeetingSdkResources.drawable.ic_index_default_avatar);
    }
}
