/*
 * Binds the local user's devices into the multi-device panel and routes every tap back to the
 * host. The host sets the list and its three listeners before rows bind, because listeners are
 * attached at bind time. Each listener is shared by all rows and learns its row from the view's
 * Integer tag, which getItem turns back into the bean. getAudioBean and getVideoBean read the
 * current audio and camera holders from the same list.
 */
package cn.norvavio.yun.meetingsdk.multidevice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.common.widget.TvViewModeSelectView;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiDeviceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of the local user in the multi-device panel. A tapped head (rl_head) expands the row to
 * the audio/video switches, the TV layout modes (TV rows only) and "leave" (rl_leave); every
 * clickable view carries its row position as tag. In leave mode (type 1) the audio and video switches stay (to hand them over before leaving); the TV mode does not show.
 */
public class MultiDeviceManagerListAdapter extends RecyclerView.Adapter<MultiDeviceManagerListAdapter.ViewHolder> {
    /**
     * Compared with mType: 1 is the leave panel, and any other value is the normal panel.
     */
    private static final int TYPE_LEAVE = 1;
    /**
     * Device type code of a TV, also used as the TV case in getTypeLogo.
     */
    private static final int DEVICE_TYPE_TV = 4;
    private final int mType;
    private final Context mContext;
    private List<MultiDeviceListBean> dataList = new ArrayList<>();
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener switchChangeListener;
    private TvViewModeSelectView.ModeSelectListener tvViewModeSelectListener;

    public MultiDeviceManagerListAdapter(int type, Context context) {
        mType = type;
        mContext = context;
    }

    public void setClickListener(View.OnClickListener clickListener) { this.clickListener = clickListener; }

    public void setSwitchChangeListener(CompoundButton.OnCheckedChangeListener l) { this.switchChangeListener = l; }

    public void setTvViewModeSelectListener(TvViewModeSelectView.ModeSelectListener l) { this.tvViewModeSelectListener = l; }

    public List<MultiDeviceListBean> getDataList() { return dataList; }

    public void setDataList(List<MultiDeviceListBean> dataList) {
        // Keeps the given list itself and never holds null; nothing here tells the RecyclerView
        // that the data changed.
        this.dataList = dataList != null ? dataList : new ArrayList<>();
    }

    /** The bean at position, or null outside the list. */
    public MultiDeviceListBean getItem(int position) {
        // Positions come from view tags set at bind time, so after the list shrinks a stale tag
        // gives null instead of an exception.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /** The device that holds the audio, or null. */
    public MultiDeviceListBean getAudioBean() {
        // Returns the first owner in list order, so if two beans claim the audio the earlier row
        // wins; null beans are skipped.
        for (MultiDeviceListBean bean : dataList) if (bean != null && bean.isAudioOwner()) return bean;
        return null;
    }

    /** The device that holds the camera, or null. */
    public MultiDeviceListBean getVideoBean() {
        for (MultiDeviceListBean bean : dataList) if (bean != null && bean.isVideoOwner()) return bean;
        return null;
    }

    @Override
    public int getItemCount() { return dataList.size(); }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.meetingsdk_layout_multidevice_manager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MultiDeviceListBean bean = dataList.get(position);
        holder.tvName.setText(bean.getDeviceName());
        int logo = getTypeLogo(bean.getDeviceType());
        // Clears the image for unknown types so a recycled row does not keep another device's
        // logo.
        if (logo != 0) holder.ivLogo.setImageResource(logo);
        else holder.ivLogo.setImageDrawable(null);
        // Tags hold the adapter position at bind time; the shared listeners read them to know
        // which row was tapped.
        holder.rlHead.setTag(position);
        holder.rlHead.setOnClickListener(clickListener);
        holder.rlLeave.setTag(position);
        holder.rlLeave.setOnClickListener(clickListener);
        // A collapsed row hides the whole switch and mode area; the expand state lives in the
        // bean, so it survives view recycling.
        holder.llExpand.setVisibility(bean.isExpand() ? View.VISIBLE : View.GONE);
        boolean leaveOnly = mType == TYPE_LEAVE;
        // in leave mode too: the leaving device hands audio and video to one of these first
        bindSwitch(holder.rlAudio, holder.switchAudio, position, bean.isAudioAble(), bean.isAudioOwner());
        bindSwitch(holder.rlVideo, holder.switchVideo, position, bean.isVideoAble(), bean.isVideoOwner());
        // The TV mode selector shows only for type 4 rows in the normal panel; a TV row in the
        // leave panel gets switches but no mode selector.
        boolean isTv = !leaveOnly && bean.getDeviceType() == DEVICE_TYPE_TV;
        holder.tvMode.setVisibility(isTv ? View.VISIBLE : View.GONE);
        if (isTv) {
            holder.tvMode.setTag(position);
            holder.tvMode.setLayoutMode(bean.getLayoutMode());
            holder.tvMode.setListener(tvViewModeSelectListener);
        }
    }

    /**
     * A row whose device cannot carry the audio or video is hidden, but its tag and listener are
     * still set.
     */
    private void bindSwitch(View row, SwitchCompat sw, int position, boolean able, boolean checked) {
        row.setVisibility(able ? View.VISIBLE : View.GONE);
        row.setTag(position);
        row.setOnClickListener(clickListener);
        // Detached first, so setting the checked state of a recycled switch does not fire
        // switchChangeListener for a change the user never made.
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(checked);
        sw.setTag(position);
        sw.setOnCheckedChangeListener(switchChangeListener);
    }

    /** Logo of the DeviceInfo type codes 1 pad, 2 phone, 3 pc, 4 tv; 0 for others. */
    private static int getTypeLogo(int deviceType) {
        // For example, a phone row (type 2) gets the mobile logo, while type 7 gets 0 and so no
        // image.
        switch (deviceType) {
            case 1: return R.drawable.meetingsdk_ic_logo_pad_bottom;
            case 2: return R.drawable.meetingsdk_ic_logo_mobile_bottom;
            case 3: return R.drawable.meetingsdk_ic_logo_pc_bottom;
            case DEVICE_TYPE_TV: return R.drawable.meetingsdk_ic_logo_tv_bottom;
            default: return 0;
        }
    }

    /**
     * Looks each view up once per inflated row so binding can reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final View rlHead, llExpand, rlAudio, rlVideo, rlLeave;
        final ImageView ivLogo;
        final TextView tvName;
        final SwitchCompat switchAudio, switchVideo;
        final TvViewModeSelectView tvMode;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlHead = itemView.findViewById(R.id.rl_head);
            ivLogo = itemView.findViewById(R.id.iv_device_logo);
            tvName = itemView.findViewById(R.id.tv_device_name);
            llExpand = itemView.findViewById(R.id.ll_expand);
            rlAudio = itemView.findViewById(R.id.rl_audio);
            switchAudio = itemView.findViewById(R.id.switch_audio);
            rlVideo = itemView.findViewById(R.id.rl_video);
            switchVideo = itemView.findViewById(R.id.switch_video);
            tvMode = itemView.findViewById(R.id.tv_view_mode_select);
            rlLeave = itemView.findViewById(R.id.rl_leave);
        }
    }
}
