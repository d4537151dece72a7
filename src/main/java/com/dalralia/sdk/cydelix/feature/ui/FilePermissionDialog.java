/*
 * Dialog fragment that shows three permission rows, lets the user select exactly one by tapping,
 * and reports the selected row's id to a listener when OK is pressed. newInstance puts the
 * preselected value into the arguments, onCreate reads it back, and onCreateView builds the rows
 * and marks the one whose id equals that value. The adapter's list is the shared state: row taps
 * change its isSelect flags and the OK handler reads them. Cancel and close only dismiss.
 */
package com.dalralia.sdk.cydelix.feature.ui;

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

import com.dalralia.sdk.cydelix.R;

import java.util.ArrayList;
import java.util.List;

public class FilePermissionDialog extends CommonDialogFragment implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvOk;
    private RecyclerView rvDevice;
    private ImageView ivClose;

    /**
     * Holds the only copy of the rows, so the OK handler reads the selection from its dataList.
     */
    private DeviceAdapter deviceAdapter;
    private IFilePermission filePermissionListener;
    /**
     * Compared with each row's id; null or an unmatched value leaves every row unselected at
     * first.
     */
    private String curSelectPermission;


    /**
     * 构造
     */
    public static FilePermissionDialog newInstance(String permission, IFilePermission listener) {
        // The listener is set on the instance while the permission goes into the arguments under
        // "permission", the key that onCreate reads.
        FilePermissionDialog dialog = new FilePermissionDialog();
        dialog.filePermissionListener = listener;
        Bundle args = new Bundle();
        args.putString("permission", permission);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_ok) {
            // The dialog is dismissed before the loop, and if no row is selected the listener is
            // not called at all.
            dismissAllowingStateLoss();
            if (deviceAdapter != null && deviceAdapter.dataList != null) {
                for (PermissionItemBean bean : deviceAdapter.dataList) {
                    if (bean.isSelect) {
                        if (filePermissionListener != null) {
                            filePermissionListener.result(bean.id);
                        }
                    }
                }
            }


        } else if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preselection comes from the arguments, so a dialog the system recreates keeps it.
        // The listener cannot be kept: a recreated dialog reports nothing on OK.
        curSelectPermission = getArguments() != null ? getArguments().getString("permission") : null;
        // setStyle has to run here, before the dialog window is created, or it has no effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cydelix_dialog_file_permission_select, container, false);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        rvDevice = view.findViewById(R.id.rv_device);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        // Must come after rvDevice is looked up, because initView sets that view's layout manager
        // and adapter.
        initView();
        return view;
    }

    private void initView() {
        rvDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<PermissionItemBean> dataList = new ArrayList<>();
        // Each row's id is the localized label itself, so both the preselection and the value sent
        // to the listener are these resource strings in the current locale; the shown name comes
        // from a second resource.
        dataList.add(new PermissionItemBean(AppUtil.getString(R.string.cydelix_only_view), getString(R.string.cydelix_view_permission), AppUtil.getString(R.string.cydelix_only_view).equals(curSelectPermission)));
        dataList.add(new PermissionItemBean(AppUtil.getString(R.string.cydelix_comment), getString(R.string.cydelix_comment_permission), AppUtil.getString(R.string.cydelix_comment).equals(curSelectPermission)));
        dataList.add(new PermissionItemBean(AppUtil.getString(R.string.cydelix_only_edit), getString(R.string.cydelix_edit_permission), AppUtil.getString(R.string.cydelix_only_edit).equals(curSelectPermission)));

        deviceAdapter = new DeviceAdapter(dataList);
        rvDevice.setAdapter(deviceAdapter);

    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Shows the rows and changes their isSelect flags directly in the list it was given, which is
     * the same list the dialog reads on OK.
     */
    public static class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

        public List<PermissionItemBean> dataList;


        public DeviceAdapter(List<PermissionItemBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public DeviceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cydelix_dialog_item_file_permission, parent, false);
            return new ViewHolder(v);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(@NonNull DeviceAdapter.ViewHolder holder, int position) {
            PermissionItemBean bean = dataList.get(position);
            if (bean == null) {
                return;
            }
            // The tag stores the position at bind time, so the click lambda reads which row was
            // tapped; rebinding a recycled holder replaces the tag.
            holder.LLItem.setTag(position);
            holder.LLItem.setOnClickListener(v -> {
                int position1 = (int) v.getTag();
                int size = dataList.size();
                // Sets the tapped row and clears every other one, so exactly one row is selected
                // after any tap; tapping the selected row keeps it selected.
                for (int i = 0; i < size; i++) {
                    if (i == position1) {
                        dataList.get(i).isSelect = true;
                    } else {
                        dataList.get(i).isSelect = false;
                    }
                }

                // A full refresh is used because the row that was selected before, wherever it
                // sits, must also redraw as unchecked.
                notifyDataSetChanged();
            });
            holder.ivLogo.setBackgroundResource(bean.isSelect ? R.drawable.cydelix_ic_checked : R.drawable.cydelix_ic_unchecked);
            holder.tvDeviceName.setText(bean.name);
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList != null ? dataList.size() : 0;
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout LLItem;
            ImageView ivLogo;
            TextView tvDeviceName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                LLItem = itemView.findViewById(R.id.ll_permission);
                ivLogo = itemView.findViewById(R.id.iv_logo_device);
                tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            }
        }
    }

    /**
     * id is what the listener receives, name is the text shown on the row, and isSelect sets the
     * check icon and decides which id the OK button reports.
     */
    public static class PermissionItemBean {
        public String id;
        public String name;
        public boolean isSelect;

        public PermissionItemBean(String id, String name, boolean isSelect) {
            this.id = id;
            this.name = name;
            this.isSelect = isSelect;
        }


    }

    /**
     * Receives the id of the selected row, which is the localized label string.
     */
    public interface IFilePermission {
        void result(String permission);
    }
}
