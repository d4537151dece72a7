/*
 * Renders the linked-device list in a RecyclerView and picks one of three row layouts for each
 * entry. The choice depends on the entry's type and, for type 4, on whether its userId matches the
 * local TV user id held by TVConfig. The shared deviceInfoList may be null until setDeviceInfoList
 * or addDevice provides it, and every mutator ends in a full notifyDataSetChanged. Common rows
 * show a logo, a name and a usage status. TV rows add audio and video switches that route the
 * engine's audio or camera to either that device's userId or the local user id, plus a logout
 * action that disconnects the device over TVWebSocketManager and then drops its row.
 */
package cn.norvavio.yun.meetingsdk.multidevice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiLinkDeviceModel;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiLinkDeviceModel.DeviceInfo;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Meeting engine that TV rows use to switch the audio and camera source and to read the local
     * user id from its meeting data.
     */
    private final IMeetingEngine mEngin;
    /**
     * Null until set or first added; setDeviceInfoList stores the caller's list reference, so
     * later changes the caller makes to that list appear on the next bind.
     */
    private List<DeviceInfo> deviceInfoList;

    /***未知设备*/
    private static final int VIEW_TYPE_UNKOWN = 0;

    /***普通设备*/
    private static final int VIEW_TYPE_COMMON = 1;

    /***属于本地电视用户的电视设备*/
    private static final int VIEW_TYPE_TV_SET = 2;


    public MultiDeviceListAdapter(IMeetingEngine engin) {
        // Views are inflated and drawables loaded with the application context from MeetingSDKApp,
        // not with the parent view's context.
        mContext = MeetingSDKApp.getInstance().getContext();
        mEngin = engin;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields the unknown type; otherwise position must lie inside the
        // list.
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            int type = deviceInfoList.get(position).type;
            // Types 1 to 3 always give common rows, and any other type falls through to unknown.
            // Type 4 is a TV row only for the local TV user: type 4 with userId "a" while the
            // local TV user id is "b" gives a common row.
            switch (type) {
                case 1:
                case 2:
                case 3:
                    return VIEW_TYPE_COMMON;
                case 4:
                    if (TextUtils.equals(deviceInfoList.get(position).userId, TVConfig.getInstance().getTvLocalUserId())) {
                        return VIEW_TYPE_TV_SET;
                    } else {
                        return VIEW_TYPE_COMMON;
                    }
            }
        }
        return VIEW_TYPE_UNKOWN;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default branch serves VIEW_TYPE_UNKOWN and any unexpected value with the placeholder
        // layout.
        switch (viewType) {
            case VIEW_TYPE_TV_SET: {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.meetingsdk_layout_multidevice_item_tv, parent, false);
                return new TVDeviceViewHolder(view);
            }
            case VIEW_TYPE_COMMON: {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.meetingsdk_layout_multidevice_item, parent, false);
                return new DeviceViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.meetingsdk_layout_multidevice_item_unknow, parent, false);
                return new EmptyViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows are left unbound because EmptyViewHolder holds no views to fill.
        if (holder instanceof TVDeviceViewHolder) {
            onBindTVDeviceViewHolder((TVDeviceViewHolder) holder, position);
        } else if (holder instanceof DeviceViewHolder) {
            onBindDeviceViewHolder((DeviceViewHolder) holder, position);
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private void onBindDeviceViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // Mirrors the null-list check in getItemViewType; nothing is bound when the list is null.
        DeviceInfo deviceInfo = deviceInfoList != null ? deviceInfoList.get(position) : null;
        if (deviceInfo != null) {
            // getTypeLogo supplies a drawable resource id for the device's type.
            holder.ivDeviceLogo.setImageDrawable(mContext.getResources().getDrawable(deviceInfo.getTypeLogo()));
            holder.tvDeviceName.setText(getDeviceName(deviceInfo));
            setDeviceStatus(holder.tvDeviceStatus, deviceInfo);
        }
    }


    private void onBindTVDeviceViewHolder(@NonNull final TVDeviceViewHolder viewHolder, int position) {
        final DeviceInfo deviceInfo =deviceInfoList != null ? deviceInfoList.get(position) : null;
        if (deviceInfo != null) {
            viewHolder.tvDeviceName.setText(getDeviceName(deviceInfo));
            setDeviceStatus(viewHolder.tvDeviceStatus, deviceInfo);

            // Switch states are reset from the model on every bind, since a recycled holder still
            // carries the previous row's state.
            viewHolder.svAudio.setChecked(deviceInfo.isAudioUsed);
            viewHolder.svVideo.setChecked(deviceInfo.isCameraUsed);


            // The toast suffix comes from the state before the toggle, then the switch flips and
            // the engine follows the new state. Checked routes audio to this device's userId,
            // unchecked sends it back to the local user id. For example, an unchecked switch gives
            // the TV-device string, becomes checked, and calls setAudioDevice(deviceInfo.userId).
            viewHolder.tvAudioSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showCenterToast(
                            StringBuilderUtil.newStringBuilder(AppUtil.getString(R.string.meetingsdk_text_c7c2fc))
                                    .append(AppUtil.getString(viewHolder.svAudio.isChecked() ?
                                            R.string.meetingsdk_phone_device : R.string.meetingsdk_tv_device)).toString());
                    viewHolder.svAudio.setChecked(!viewHolder.svAudio.isChecked());
                    mEngin.setAudioDevice(viewHolder.svAudio.isChecked() ? deviceInfo.userId :
                            mEngin.getMeetingData().getLocalUserId());
                }
            });

            // Same toast, toggle and route sequence as the audio handler, applied to the camera
            // through setCameraDevice.
            viewHolder.tvVideoSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showCenterToast(
                            StringBuilderUtil.newStringBuilder(AppUtil.getString(R.string.meetingsdk_text_435d3d))
                                    .append(AppUtil.getString(viewHolder.svVideo.isChecked() ?
                                            R.string.meetingsdk_phone_device : R.string.meetingsdk_tv_device)).toString());
                    viewHolder.svVideo.setChecked(!viewHolder.svVideo.isChecked());
                    mEngin.setCameraDevice(viewHolder.svVideo.isChecked() ? deviceInfo.userId :
                            mEngin.getMeetingData().getLocalUserId());
                }
            });
        }
        // With a null deviceInfo this handler is still attached, and a click then only shows the
        // toast.
        viewHolder.tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_logout));
                if (deviceInfo != null) {
                    // The disconnect message goes out before the device is marked offline, and
                    // both calls key on the same deviceId as the local removal that follows.
                    TVWebSocketManager.getInstance().sendDisconnectTV(deviceInfo.deviceId);
                    TVWebSocketManager.getInstance().TVDeviceOffline(deviceInfo.deviceId, true, true,
                            4);
                    // 直接移除
                    removeDevice(deviceInfo.deviceId);
                }
            }
        });
    }

    /**
     * A null model gives an empty string rather than throwing.
     */
    private String getDeviceName(MultiLinkDeviceModel.DeviceInfo deviceInfo) {
        return deviceInfo == null ? "" : deviceInfo.getDeviceName();
    }

    /**
     * Both flags together take priority over either alone, so audio true with camera false shows
     * the audio-only string. With neither flag the text is cleared and the view set GONE so the
     * row collapses. Every branch sets visibility because holders are reused.
     */
    private void setDeviceStatus(TextView view, DeviceInfo deviceInfo) {
        if (deviceInfo.isAudioUsed && deviceInfo.isCameraUsed) {
            view.setText(AppUtil.getString(R.string.meetingsdk_av_device));
            view.setVisibility(View.VISIBLE);
        } else if (deviceInfo.isAudioUsed) {
            view.setText(AppUtil.getString(R.string.meetingsdk_tv_device_audio));
            view.setVisibility(View.VISIBLE);
        } else if (deviceInfo.isCameraUsed) {
            view.setText(AppUtil.getString(R.string.meetingsdk_tv_device_video));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 头部插入,
     * 最新连接的在第一个
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addDevice(DeviceInfo info) {
        // A null info is ignored and the list is created lazily. The new entry goes to index 0, so
        // adding to [A, B] gives [new, A, B].
        if (info != null) {
            if (deviceInfoList == null) {
                deviceInfoList = new ArrayList<>();
            }
            deviceInfoList.add(0, info);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        return (deviceInfoList != null && deviceInfoList.size() > 0) ? deviceInfoList.size() : 0;
    }

    /**
     * Caches the common row's logo, name and status views so binding avoids repeated findViewById
     * calls.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeviceLogo;
        TextView tvDeviceName;
        TextView tvDeviceStatus;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDeviceLogo = itemView.findViewById(R.id.iv_logo_device);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvDeviceStatus = itemView.findViewById(R.id.tv_device_status);
        }
    }

    /**
     * Placeholder holder for unknown types; it caches nothing and onBindViewHolder skips it.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the TV row's name and status views, the two switches with their clickable labels, and
     * the logout view.
     */
    public static class TVDeviceViewHolder extends RecyclerView.ViewHolder {

        TextView tvDeviceName;
        TextView tvAudioSwitch;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        Switch svAudio;
        TextView tvVideoSwitch;
        TextView tvDeviceStatus;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        Switch svVideo;
        TextView tvLogout;

        public TVDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvAudioSwitch = itemView.findViewById(R.id.tv_audio);
            svAudio = itemView.findViewById(R.id.switch_TV_audio);
            tvVideoSwitch = itemView.findViewById(R.id.tv_video);
            svVideo = itemView.findViewById(R.id.switch_TV_video);
            tvLogout = itemView.findViewById(R.id.tv_logout_TV);
            tvDeviceStatus = itemView.findViewById(R.id.tv_device_status);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeDevice(String deviceId) {
        // A blank id, a null list or an empty list make this a no-op. The iterator's own remove
        // avoids ConcurrentModificationException during traversal. Every entry with that deviceId
        // is removed, each followed by a refresh, so two entries with "d1" both go.
        if (!TextUtils.isEmpty(deviceId) && deviceInfoList != null && deviceInfoList.size() != 0) {
            Iterator<DeviceInfo> iterator = deviceInfoList.iterator();
            while (iterator.hasNext()) {
                DeviceInfo model = iterator.next();
                if (TextUtils.equals(deviceId, model.deviceId)) {
                    iterator.remove();
                    notifyDataSetChanged();
                }
            }
        }

    }


    @SuppressLint("NotifyDataSetChanged")
    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        // Replaces the list reference outright; passing null is allowed and gives zero rows.
        this.deviceInfoList = deviceInfoList;
        notifyDataSetChanged();
    }
}
