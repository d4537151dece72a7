/*
 * Adapts a list of MenuBean rows for a ListView. Each row's label is its menuName, and its row id
 * is the bean's id.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;

import java.util.List;

/** Rows of the avatar source picker (camera, album): one label per MenuBean. */
public class PicChooseFromAdapter extends BaseAdapter {
    private final Activity activity;
    private List<MenuBean> datas;

    public PicChooseFromAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<MenuBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list the count is 0, so getView is not asked for rows before setData.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Example: the album bean gives row id 2. With no list the id is -1.
        return datas != null ? datas.get(position).id : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its text is set again.
        if (convertView == null) {
            // Falls back to the parent's context when no activity was given. PicChooseDialog
            // passes getOwnerActivity, which is null unless an owner activity was set.
            convertView = LayoutInflater.from(activity != null ? activity : parent.getContext())
                    .inflate(MeetingSdkResources.layout.meetingsdk_item_pic_choose, parent, false);
        }
        ((TextView) convertView.findViewById(MeetingSdkResources.id.item_text)).setText(datas.get(position).menuName);
        return convertView;
    }
}
