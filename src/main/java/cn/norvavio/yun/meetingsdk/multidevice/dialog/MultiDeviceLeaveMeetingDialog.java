/*
 * Shows the devices signed in to the current meeting account and lets the user leave from this
 * phone only or from every device, handing the choice to an ILeaveMeetingEvent callback.
 * newInstance must run first: it stores the meeting engine in a static field, and each
 * DeviceAdapter reads the multi-device list from that engine's view model when it is built.
 * onCreateView finds the views, wires the click listeners and installs a first adapter.
 * onViewCreated then observes the shared multi-device list for the view's lifetime, rebuilding the
 * adapter on each change and closing the dialog once fewer than two devices remain.
 */
package cn.norvavio.yun.meetingsdk.multidevice.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiLinkDeviceModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

import java.util.List;

public class MultiDeviceLeaveMeetingDialog extends CommonDialogFragment implements View.OnClickListener {

    private TextView tvLeaveOnlyPhone;
    private TextView tvLeaveAll;
    private ILeaveMeetingEvent leaveMeetingEvent;

    private RecyclerView rvDevice;
    private ImageView ivClose;

    private List<MultiLinkDeviceModel.DeviceInfo> deviceInfoList;

    /**
     * Static, so every instance shares the engine from the latest newInstance call. DeviceAdapter
     * reads it in its constructor, so an adapter built before newInstance shows no rows.
     */
    private static IMeetingEngine engine;

    /**
     * Called from onCreateView only after rvDevice has been looked up. The adapter takes whatever
     * list the engine holds at this moment.
     */
    private void initView() {
        rvDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDevice.setAdapter(new DeviceAdapter());
    }

    /**
     * The engine is set before the instance exists, so the adapter of any dialog already showing
     * will also see this engine the next time it is rebuilt. The callback is kept only in an
     * instance field, not in the arguments, so onClick checks it for null.
     */
    public static MultiDeviceLeaveMeetingDialog newInstance(ILeaveMeetingEvent leaveMeetingEvent, IMeetingEngine meetingEngine) {
        engine = meetingEngine;
        MultiDeviceLeaveMeetingDialog multiDeviceLeaveMeetingDialog = new MultiDeviceLeaveMeetingDialog();
        multiDeviceLeaveMeetingDialog.leaveMeetingEvent = leaveMeetingEvent;
        return multiDeviceLeaveMeetingDialog;
    }

    @Override
    public void onClick(View v) {
        // Each leave option first calls its callback, if one is set, and then dismisses. The close
        // icon only dismisses. dismissAllowingStateLoss avoids an exception when the host state
        // has already been saved.
        if (v.getId() == R.id.tv_leave_only_phone) {
            if (leaveMeetingEvent != null) {
                leaveMeetingEvent.leaveMeetingWithPhone();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_leave_all) {
            if (leaveMeetingEvent != null) {
                leaveMeetingEvent.leaveMeetingAll();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingsdk_dialog_multidevice_leave_meeting, container, false);
        tvLeaveOnlyPhone = view.findViewById(R.id.tv_leave_only_phone);
        tvLeaveOnlyPhone.setOnClickListener(this);

        tvLeaveAll = view.findViewById(R.id.tv_leave_all);
        tvLeaveAll.setOnClickListener(this);

        rvDevice = view.findViewById(R.id.rv_device);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        initView();
        return view;
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an engine or view model no observer is registered, and the list stays as
        // initView left it.
        if (engine == null || !(engine.getMeetingVM() != null)) return;

        // Bound to this dialog's view lifecycle owner, so the observer is removed when the
        // dialog's view is destroyed.
        DataEngine.INSTANCE.getDataHelper().observerMultiDeviceList(getViewLifecycleOwner(),
                deviceInfos -> {
                    // Zero or one remaining device closes the dialog. For example, if the other
                    // device leaves and one entry is left, the dialog is dismissed.
                    if (deviceInfos.size() < 2) {
                        dismissAllowingStateLoss();
                    } else {
                        // A new adapter re-reads getMultiDeviceList from the engine, so
                        // deviceInfos itself is used only for its size. The adapter is swapped
                        // only when one is already attached.
                        if (rvDevice != null && rvDevice.getAdapter() != null) {
                            rvDevice.setAdapter(new DeviceAdapter());
                        }
                    }
                });
    }

    public interface ILeaveMeetingEvent {
        void leaveMeetingWithPhone();

        void leaveMeetingAll();
    }

    /**
     * Static, so it has no link to a dialog instance and gets its rows only through the static
     * engine.
     */
    public static class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

        private List<MeetingUserBean> deviceInfoList;

        public DeviceAdapter() {
            // Captures the list reference once. A null engine or view model gives a null list,
            // which getItemCount turns into zero rows.
            deviceInfoList = engine != null && engine.getMeetingVM() != null
                    ? engine.getMeetingVM().getMultiDeviceList() : null;
        }

        @Override
        public int getItemCount() {
            return deviceInfoList != null ? deviceInfoList.size() : 0;
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // A null entry skips binding, so the holder keeps whatever views it already had.
            MeetingUserBean meetingUserBean = deviceInfoList.get(position);
            if (meetingUserBean != null) {
                if (MeetingSDKApp.getInstance().getContext() != null) {
                    // The resource id depends on the device type. A non-positive id leaves the
                    // ImageView as it is, and the image is loaded through the application context.
                    int logoIcon = MeetingBusinessUtil.getTypeLogoWithBg(meetingUserBean.getDeviceType());
                    if (logoIcon > 0)
                        holder.ivLogo.setImageDrawable(MeetingSDKApp.getInstance().getContext().getDrawable(logoIcon));
                }
                holder.tvDeviceName.setText(meetingUserBean.getDeviceName());
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the application context rather than the parent's context, against the
            // parent only for its layout params.
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(MeetingSDKApp.getInstance().getContext())
                    .inflate(R.layout.meetingsdk_dialog_item_device, parent, false));
            return viewHolder;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            TextView tvDeviceName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo_device);
                tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            }
        }
    }
}
