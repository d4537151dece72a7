/*
 * Fills one row of the linked-device list from a device entry. The row shows the entry's type logo
 * and its name, or a localized "unknown" label when the name field is null. It also shows a status
 * line naming whether audio and/or video are in use on that device, and hides that line when
 * neither is.
 */
package cn.norvavio.yun.meetingsdk.multidevice.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiLinkDeviceModel;

import java.util.List;

/**
  * 类描述: 设备连接列表
 */
public class DeviceLinkListAdapter extends BaseRecyclerAdapter<MultiLinkDeviceModel.DeviceInfo> {

    public DeviceLinkListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return MeetingSdkResources.layout.meetingsdk_item_device_link_list;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, MultiLinkDeviceModel.DeviceInfo data, @NonNull List<Object> payloads) {
        holder.setImageResource(MeetingSdkResources.id.iv_device_icon, data.getTypeLogo());
        // The null check reads the deviceName field directly, so a non-null but empty name is
        // passed through as is rather than replaced by the unknown label.
        holder.setText(MeetingSdkResources.id.tv_device_name, data.deviceName == null ? context.getString(MeetingSdkResources.string.meetingsdk_tv_device_unknown) : data.getDeviceName());

        if (data.isAudioUsed || data.isCameraUsed) {
            holder.setVisibility(MeetingSdkResources.id.tv_device_status, View.VISIBLE);

            // Audio alone gives the audio label, video alone gives the video label, and both give
            // "audio  video" joined by two spaces, since the separator is added only when text
            // already precedes the video label.
            String avStatus = "";
            if (data.isAudioUsed) {
                avStatus += context.getString(MeetingSdkResources.string.meetingsdk_tv_device_audio);
            }
            if (data.isCameraUsed) {
                if (avStatus.length() > 0) {
                    avStatus += "  ";
                }
                avStatus = StringBuilderUtil.newStringBuilder(avStatus).append(context.getString(MeetingSdkResources.string.meetingsdk_tv_device_video)).toString();
            }

            holder.setText(MeetingSdkResources.id.tv_device_status, avStatus);
        } else {
            holder.setVisibility(MeetingSdkResources.id.tv_device_status, View.GONE);
            // Rows are recycled, so the text is cleared as well as hidden so that an old status
            // never reappears when this row is later made visible.
            holder.setText(MeetingSdkResources.id.tv_device_status, "");
        }
    }
}
