/*
 * Shows a dialog where the user picks one of three file permission levels (view only, comment,
 * edit) from a single-choice list, and reports the chosen level when OK is tapped. The selection
 * passed to newInstance is read back in onCreate. onCreateView then wires the buttons and calls
 * initView, which builds the three items and marks the one whose label matches. Row taps in
 * DeviceAdapter flip the isSelect flags on those shared beans. OK scans the same beans and hands
 * each selected id to the IFilePermission callback, while cancel and close only dismiss.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

import java.util.ArrayList;
import java.util.List;

public class FilePermissionDialog extends CommonDialogFragment implements View.OnClickListener {
    private TextView tvCancel, tvOk;
    private RecyclerView rvDevice;
    private ImageView ivClose;
    /**
     * Holds the localized label of the preselected level; initView compares each item's id label
     * against it.
     */
    private String curSelectPermission;
    private DeviceAdapter deviceAdapter;
    private static IMeetingEngine engine;

    private void initView() {
        rvDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<PermissionItemBean> list = new ArrayList<>();
        // The id is the localized label and the name is the description string. If
        // curSelectPermission is null or matches no label, no row starts selected, and OK then
        // reports nothing until a row is tapped.
        list.add(new PermissionItemBean(AppUtil.getString(R_2.string.meetingsdk_only_view),
                FilePermissionDialog.this.getString(R_2.string.meetingsdk_view_permission),
                AppUtil.getString(R_2.string.meetingsdk_only_view).equals(curSelectPermission)));
        list.add(new PermissionItemBean(AppUtil.getString(R_2.string.meetingsdk_comment),
                FilePermissionDialog.this.getString(R_2.string.meetingsdk_comment_permission),
                AppUtil.getString(R_2.string.meetingsdk_comment).equals(curSelectPermission)));
        list.add(new PermissionItemBean(AppUtil.getString(R_2.string.meetingsdk_only_edit),
                FilePermissionDialog.this.getString(R_2.string.meetingsdk_edit_permission),
                AppUtil.getString(R_2.string.meetingsdk_only_edit).equals(curSelectPermission)));

        // The adapter keeps this same list instance, so row taps change the beans that onClick
        // later reads on OK.
        deviceAdapter = new DeviceAdapter(list);
        rvDevice.setAdapter(deviceAdapter);

    }

    /**
     * The listener is kept only in a field, the initial selection in the arguments bundle. A
     * dialog re-created by the system therefore has no listener but keeps its preselected row.
     */
    public static FilePermissionDialog newInstance(IMeetingEngine e, String curSelectPermission, IFilePermission filePermission) {
        engine = e;
        FilePermissionDialog filePermissionDialog = new FilePermissionDialog();
        filePermissionDialog.filePermissionListener = filePermission;
        Bundle args = new Bundle();
        args.putString("permission", curSelectPermission);
        filePermissionDialog.setArguments(args);
        return filePermissionDialog;
    }

    private IFilePermission filePermissionListener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R_2.id.tv_cancel) {
            this.dismissAllowingStateLoss();

        } else if (v.getId() == R_2.id.tv_ok) {
            // The dialog is dismissed first, then every bean with isSelect set has its id passed
            // to the listener. After any row tap exactly one bean is selected, so one result is
            // sent.
            this.dismissAllowingStateLoss();
            if (deviceAdapter != null) {
                if (deviceAdapter.dataList != null) {
                    for (PermissionItemBean bean : deviceAdapter.dataList) {
                        if (bean.isSelect) {
                            if (filePermissionListener != null) {
                                filePermissionListener.result(bean.id);
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R_2.id.iv_close) {
            this.dismissAllowingStateLoss();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initView uses this value to choose the checked
        // row.
        curSelectPermission = getArguments() != null ? getArguments().getString("permission") : null;
        // The style is set here because it has to be in place before the dialog window is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R_2.layout.meetingsdk_dialog_file_permission_select, container, false);
        tvCancel = view.findViewById(R_2.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvOk = view.findViewById(R_2.id.tv_ok);
        tvOk.setOnClickListener(this);
        rvDevice = view.findViewById(R_2.id.rv_device);
        ivClose = view.findViewById(R_2.id.iv_close);
        ivClose.setOnClickListener(this);
        // Runs after rvDevice is looked up, because initView sets its layout manager and adapter.
        initView();
        return view;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

        public List<PermissionItemBean> dataList;

        public DeviceAdapter(List<PermissionItemBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of throwing.
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }

        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void onBindViewHolder(@NonNull DeviceAdapter.ViewHolder holder, int position) {
            PermissionItemBean bean = dataList.get(position);
            if (bean != null) {
                // The position is stored in the row's tag and read back inside the listener. The
                // listener is reattached on every bind, so a recycled row always reports its
                // current position.
                holder.LLItem.setTag(position);
                holder.LLItem.setOnClickListener(v -> {
                    // Single choice: select the clicked item, clear all others
                    int pos = (int) v.getTag();
                    // For example, tapping the row at position 2 sets isSelect true at index 2 and
                    // false at indices 0 and 1, which enforces a single choice.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == pos) {
                            dataList.get(i).isSelect = true;
                        } else {
                            dataList.get(i).isSelect = false;
                        }
                    }
                    // All rows are rebound so that every check icon matches its updated flag.
                    notifyDataSetChanged();
                });

                // The check icon is drawn only from isSelect, so rebinding alone is enough to
                // refresh the visible choice.
                holder.ivLogo.setBackgroundResource(bean.isSelect ? R_2.drawable.meetingsdk_ic_checked : R_2.drawable.meetingsdk_ic_unchecked);
                holder.tvDeviceName.setText(bean.name);
            }

        }

        @NonNull
        @Override
        public DeviceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Rows are inflated with the context returned by MeetingSDKApp, not the parent's
            // context.
            return new DeviceAdapter.ViewHolder(LayoutInflater.from(MeetingSDKApp.getInstance().getContext()).inflate(R_2.layout.meetingsdk_dialog_item_file_permission, parent, false));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout LLItem;
            ImageView ivLogo;
            TextView tvDeviceName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                LLItem = itemView.findViewById(R_2.id.ll_permission);
                ivLogo = itemView.findViewById(R_2.id.iv_logo_device);
                tvDeviceName = itemView.findViewById(R_2.id.tv_device_name);
            }
        }
    }

    /**
     * 点击的回调接口
     */
    public interface IFilePermission {
        /**
         * Receives the id of the selected bean, which is the localized permission label built in
         * initView.
         */
        void result(String devicePermission);
    }

    public static class PermissionItemBean {
        public String id;//回调id
        public String name;//权限名称
        public boolean isSelect;//是否选择

        /**
         * The isSelect flag is later changed in place by row taps in DeviceAdapter.
         */
        public PermissionItemBean(String id, String name, boolean isSelect) {
            this.id = id;
            this.name = name;
            this.isSelect = isSelect;
        }


    }
}
