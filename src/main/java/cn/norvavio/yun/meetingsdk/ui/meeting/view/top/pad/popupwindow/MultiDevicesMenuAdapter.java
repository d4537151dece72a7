/*
 * Draws the popup's device rows as a BaseAdapter, recycling row views through MenuViewHolder. Each
 * row shows the device name, audio and video owner tags, and an icon chosen by device type. The
 * owning popup swaps in a new row list through updateList. Rows are inflated from the activity
 * passed to setActivity, so it must be set before the list draws.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top.pad.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiDeviceListBean;

import java.util.List;

public class MultiDevicesMenuAdapter extends BaseAdapter {
    private List<MultiDeviceListBean> datas;
    private Activity activity;

    public MultiDevicesMenuAdapter(List<MultiDeviceListBean> datas) {
        this.datas = datas;
    }

    /**
     * Stores the caller's list reference rather than a copy, then asks the ListView to redraw
     * every row.
     */
    public void updateList(List<MultiDeviceListBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        if (null != datas) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != datas) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (activity == null) {
            return null;
        }
        MenuViewHolder viewHolder;
        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in the view tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R_2.layout.meetingsdk_multi_device_popup_list_item, null);
            viewHolder = new MenuViewHolder();
            viewHolder.tvAudio = (TextView) convertView.findViewById(R_2.id.item_tag_audio);
            viewHolder.tvVideo = (TextView) convertView.findViewById(R_2.id.item_tag_video);
            viewHolder.textView = (TextView) convertView.findViewById(R_2.id.item_text);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R_2.id.iv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }
        if (null != viewHolder && datas != null) {
            MultiDeviceListBean bean = datas.get(position);
            if (bean != null) {
                viewHolder.textView.setText(bean.getDeviceName());
                // Each owner tag is hidden when the device does not hold that role, so a recycled
                // row never keeps a stale tag.
                viewHolder.tvAudio.setVisibility(bean.isAudioOwner() ? View.VISIBLE : View.GONE);
                viewHolder.tvVideo.setVisibility(bean.isVideoOwner() ? View.VISIBLE : View.GONE);
                viewHolder.ivIcon.setImageResource(getTypeLogo(bean.getDeviceType()));
            }
        }

        return convertView;
    }

    public MultiDevicesMenuAdapter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public static class MenuViewHolder {
        TextView textView;
        ImageView ivIcon;
        TextView tvAudio;
        TextView tvVideo;
    }

    /**
     * Maps device types to localized names, and any value outside 1 to 4 gets the unknown-device
     * text.
     */
    public String getDeviceTypeName(int deviceType) {
        switch (deviceType) {
            // tv
            case 4:
                return AppUtil.getString(R_2.string.meetingsdk_device_type_tv);


            // pad
            case 1:
                return AppUtil.getString(R_2.string.meetingsdk_device_type_pad);


            // phone
            case 2:
                return AppUtil.getString(R_2.string.meetingsdk_device_type_phone);


            // pc
            case 3:
                return AppUtil.getString(R_2.string.meetingsdk_device_type_pc);


            default:
                return AppUtil.getString(R_2.string.meetingsdk_tv_device_unknown);
        }
    }


    /**
     * Types 3, 4 and 1 get their own icons; type 2 and any unlisted value fall back to the phone
     * icon.
     */
    public int getTypeLogo(int deviceType) {
        switch (deviceType) {
            case 3:
                return R_2.drawable.meetingsdk_icon_device_pc;
            case 4:
                return R_2.drawable.meetingsdk_icon_device_tv;
            case 1:
                return R_2.drawable.meetingsdk_icon_device_pad;
            default:
                return R_2.drawable.meetingsdk_icon_device_phone;
        }
    }
}
