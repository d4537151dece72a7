/*
 * Binds a chat row built from right-side views: only the message text and an avatar loaded from
 * the bean's picture URL, with no name view looked up or set.
 */
package cn.norvavio.yun.meetingsdk.ui.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;

public class ChatRightItem extends BaseViewHolder<ChatMessageBean> {


    public ImageView icon;


    public ChatRightItem(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        icon = itemView.findViewById(MeetingSdkResources.id.right_icon);
        content = itemView.findViewById(MeetingSdkResources.id.right_content);
    }

    @Override
    public void setViews(ChatMessageBean bean) {
        // A null bean returns early and leaves the previous content in place.
        if (bean == null) return;
        content.setText(bean.content);
        // Logs the picture URL under the base holder's tag before each load.
        Log.i(TAG(), "图片路径：" + bean.picUrl);
        ImageLoader.load(WebMeetingWrapManager.getInstance().getMeetingActivity(),
                bean.picUrl, icon, MeetingSdkResources.drawable.ic_index_default_avatar);
    }
}
