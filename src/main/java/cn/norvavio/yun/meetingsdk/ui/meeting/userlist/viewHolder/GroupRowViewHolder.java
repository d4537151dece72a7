package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.graphics.Color;
import android.view.View;

import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderAppearanceInterface;

/** A user row inside a group of the member list: a white card whose ends are rounded. */
public abstract class GroupRowViewHolder<T> extends BaseViewHolder<T> implements ViewHolderAppearanceInterface {

    public GroupRowViewHolder(View view) {
        super(view);
    }

    @Override
    public void setLine(boolean show) {
        View line = itemView.findViewById(R.id.v_line);
        if (line != null) {
            line.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setBodyBg(boolean top, boolean bottom) {
        if (top && bottom) {
            itemView.setBackgroundResource(R.drawable.meetingbase_common_bg_white);
        } else if (top) {
            itemView.setBackgroundResource(R.drawable.meetingsdk_user_item_bg_top);
        } else if (bottom) {
            itemView.setBackgroundResource(R.drawable.meetingsdk_user_item_bg_bottom);
        } else {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
