package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.widget.TextView;

/**
 * Holds the label view of one menu row.
 */
public class MenuViewHolder {
    public TextView textView;
}
