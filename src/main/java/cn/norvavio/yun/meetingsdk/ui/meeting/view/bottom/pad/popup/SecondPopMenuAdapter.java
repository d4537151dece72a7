/*
 * Binds MenuBean rows to an Android list as a text label plus a check mark on the row whose
 * menuCode matches the selected item. Rows reuse convertView through a MenuViewHolder stored as
 * the view tag, and setSelectedItem redraws the list so the mark follows the new selection.
 * setActivity must be called before rows are built, because the inflater comes from it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.MenuViewHolder;

import java.util.List;

/**
 * SecondPopMenu适配器
 *
 */
public class SecondPopMenuAdapter extends BaseAdapter {
    private Activity activity;
    private List<MenuBean> datas;
    private MenuBean selectedItem;
    private boolean isCheckable = true;

    public SecondPopMenuAdapter(List<MenuBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the MenuBean's own id rather than the position.
        return datas != null ? datas.get(position).id : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without an activity there is no inflater, so no row view is produced.
        if (activity == null) return null;
        View view = convertView;
        MenuViewHolder menuViewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R_2.layout.meetingsdk_common_item_popup_list, null);
            menuViewHolder = new MenuViewHolder();
            menuViewHolder.textView = view.findViewById(R_2.id.item_text);
            menuViewHolder.checkedView = view.findViewById(R_2.id.iv_checked);
            menuViewHolder.subTextView = view.findViewById(R_2.id.item_sub_text);
            menuViewHolder.space = view.findViewById(R_2.id.space);
            view.setTag(menuViewHolder);
        } else {
            // A recycled view already carries the holder set in its tag when it was first
            // inflated.
            menuViewHolder = (MenuViewHolder) view.getTag();
        }

        if (menuViewHolder != null) {
            MenuBean data = datas.get(position);
            menuViewHolder.textView.setText(data.menuName);
            // Non-checkable lists remove the mark entirely. Checkable rows keep it INVISIBLE when
            // unselected so their labels line up with the selected row. TextUtils.equals also
            // counts two null codes as a match.
            if (!isCheckable) {
                menuViewHolder.checkedView.setVisibility(View.GONE);
            } else if (selectedItem != null && TextUtils.equals(selectedItem.menuCode, data.menuCode)) {
                menuViewHolder.checkedView.setVisibility(View.VISIBLE);
            } else {
                menuViewHolder.checkedView.setVisibility(View.INVISIBLE);
            }
            menuViewHolder.space.setVisibility(View.GONE);
        }

        return view;
    }

    public SecondPopMenuAdapter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SecondPopMenuAdapter setCheckable(boolean checkable) {
        isCheckable = checkable;
        return this;
    }

    /**
     * notifyDataSetChanged makes the list rebind every row, so only the new match shows the mark.
     */
    public void setSelectedItem(MenuBean selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }
}
