package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

/**
 * Holds the views of one menu row: the check mark, the label, the optional second line and the
 * space kept for the check mark.
 */
public class MenuViewHolder {
    public ImageView checkedView;
    public TextView textView;
    public TextView subTextView;
    public Space space;
}
