/*
 * Adapts a list of camera device entries into popup menu rows. Each row shows the entry's name and
 * a check mark when its id equals the selected item's id. Entries with id 3 or 13 are drawn
 * dimmed. An activity must be set with setActivity before rows are drawn, because getView returns
 * null without one. The list is held by reference, so later changes to the caller's list show up
 * here.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.preview.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.MenuViewHolder;
import cn.norvavio.yun.meetingsdk.util.device.camera.CameraXHelper;

import java.util.List;

public class DeviceMenuAdapter extends BaseAdapter {
    private Activity activity;
    private CameraXHelper.DeviceInfo selectedItem;
    private List<CameraXHelper.DeviceInfo> datas;

    public DeviceMenuAdapter(List<CameraXHelper.DeviceInfo> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return datas != null ? datas.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Returns -1 when there is no list; an index outside the list throws from List.get.
        return datas != null ? datas.get(i).id: -1;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // No views can be inflated without an activity, so the row is returned as null.
        if (null == activity) {
            return null;
        }

        MenuViewHolder viewHolder;
        // ViewHolder设计模式实现高效读取数据
        if (convertView == null) {
            viewHolder = new MenuViewHolder();
            convertView = LayoutInflater.from(activity).inflate(MeetingSdkResources.layout.meetingsdk_common_item_popup_list, null);
            viewHolder.checkedView = (ImageView) convertView.findViewById(MeetingSdkResources.id.iv_checked);
            viewHolder.textView = (TextView) convertView.findViewById(MeetingSdkResources.id.item_text);
            viewHolder.space = (Space) convertView.findViewById(MeetingSdkResources.id.space);

            // The holder is cached on the view so that a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            // datas is not null-checked here; the ListView only asks for positions below getCount,
            // which is zero for a null list.
            CameraXHelper.DeviceInfo idName = datas.get(i);
            viewHolder.textView.setText(idName.name);
            // Alpha is reset to 1 on the else branch because a recycled row keeps the alpha of the
            // entry it showed before.
            if (idName.id == 3 || idName.id == 13) {
                viewHolder.textView.setAlpha(0.3f);
            } else {
                viewHolder.textView.setAlpha(1f);
            }

            // Matching is by id, not by reference; for example, a selected item with id 2 checks
            // the row whose entry has id 2. INVISIBLE rather than GONE keeps the mark's space, so
            // the text stays aligned.
            if (selectedItem != null && selectedItem.id == idName.id) {
                viewHolder.checkedView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkedView.setVisibility(View.INVISIBLE);
            }
            viewHolder.space.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public DeviceMenuAdapter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Does not call notifyDataSetChanged, so the new selection appears only when rows are redrawn.
     */
    public void setSelectedItem(CameraXHelper.DeviceInfo selectedItem) {
        this.selectedItem = selectedItem;
    }

}
