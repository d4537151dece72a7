/*
 * Renders PopupMenuBean rows for a ListView, showing each bean's title in its colour resource, an
 * optional faded subtitle, and a divider. Rows are recycled through a view holder kept in the
 * view's tag. setActivity must be called before rows are requested, because getView needs the
 * activity to inflate views and resolve colours.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.meetingmain.PopupMenuBean;

import java.util.List;

public class PersonalMenuAdapter extends BaseAdapter {

    private Activity activity;
    private List<PopupMenuBean> datas;

    public PersonalMenuAdapter(List<PopupMenuBean> datas) {
        // The list is held by reference, so later changes to it show up on the next getView; a
        // null list counts as empty.
        this.datas = datas;

    }

    public PersonalMenuAdapter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public int getCount() {
        return datas != null?datas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null?datas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the bean's own id field; -1 is returned only when the list is null.
        return datas != null?datas.get(position).id:-1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Without an activity no row can be inflated, so null is returned.
        if(activity == null){
            return null;
        }
        MenuViewHolder viewHolder = null;
        if(convertView == null){
            // The row is inflated with no parent, so the root's layout params come from the
            // ListView, not the XML.
            convertView = LayoutInflater.from(activity).inflate(MeetingSdkResources.layout.meetingsdk_menu_item_popup_list,null);
            viewHolder = new MenuViewHolder();
            viewHolder.subTextView = convertView.findViewById(MeetingSdkResources.id.item_sub_text);
            viewHolder.textView = convertView.findViewById(MeetingSdkResources.id.item_text);
            viewHolder.divideView = convertView.findViewById(MeetingSdkResources.id.divide_view);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MenuViewHolder) convertView.getTag();
        }
        PopupMenuBean popupMenuBean = null;
        if(viewHolder != null && datas!= null){
            popupMenuBean = datas.get(position);
            viewHolder.textView.setText(popupMenuBean.title);
            // titleColor is a colour resource id resolved through the activity.
            viewHolder.textView.setTextColor(activity.getResources().getColor(popupMenuBean.titleColor));
            // A null or empty subtitle hides the second line.
            viewHolder.subTextView.setVisibility(TextUtils.isEmpty(popupMenuBean.subTitle)?View.GONE:View.VISIBLE);
            viewHolder.subTextView.setAlpha(0.3f);
            viewHolder.subTextView.setText(popupMenuBean.subTitle);
            // With 3 items, position 2 equals getCount() - 1 and gets a white divider, while
            // positions 0 and 1 get the divider-line colour.
            viewHolder.divideView.setBackgroundColor(activity.getResources().getColor((getCount() - 1) == position? MeetingSdkResources.color.meetingbase_white:MeetingSdkResources.color.meetingsdk_divider_line));
        }
        return convertView;
    }


    /**
     * Stored in the row's tag so reused rows skip the findViewById lookups.
     */
    public static class MenuViewHolder{
        TextView textView;
        TextView subTextView;
        View divideView;
    }
}
