/*
 * Builds and shows a popup list for choosing a camera device. The caller sets the data, the
 * current selection and a click callback through chained setters, then calls createDevicePopMenu
 * and showPopUpMenu. When the window sets up its content, it builds a DeviceMenuAdapter from the
 * fields as they are at that moment. Choosing an entry with a different id calls the callback,
 * records that entry as selected and dismisses the popup. The data list is shared by reference
 * with the caller and the adapter, and dismiss empties it.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.preview.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;
import cn.norvavio.yun.meetingsdk.util.device.camera.CameraXHelper;

import java.util.List;

public class DevicePopMenuTool extends PopMenuToolBase {
    /**
     * The same list object the caller passed in and the adapter reads; dismiss clears it in place.
     */
    private List<CameraXHelper.DeviceInfo> dataSource;
    private ClickCallback<CameraXHelper.DeviceInfo> clickCallback;
    /**
     * Current selection, compared by id; it is updated after each accepted click so that
     * reselecting the same entry is ignored.
     */
    private CameraXHelper.DeviceInfo selectIdName;
    private ListView dataList;

    public DevicePopMenuTool(Activity activity) {
        super(activity);
    }

    public DevicePopMenuTool createDevicePopMenu() {
        // Without an activity, window and layoutGravity stay unset, and showPopUpMenu later
        // returns without showing anything.
        if(getActivity() == null ) {
            return this;
        }

        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
        layoutGravity.setVertGravity(128);

        window = new CommonPopupWindow(getActivity(), MeetingSdkResources.layout.meetingsdk_common_device_popup_list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            @Override
            public void initView() {
                View view = getContentView();
                dataList = (ListView) view.findViewById(MeetingSdkResources.id.data_list);
                // The activity is passed so that the adapter can inflate rows; without it, every
                // row would be null.
                DeviceMenuAdapter adapter = new DeviceMenuAdapter(dataSource).setActivity(DevicePopMenuTool.this.getActivity());
                adapter.setSelectedItem(selectIdName);
                dataList.setAdapter(adapter);
            }

            @Override
            public void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
            }

            @Override
            public void initEvent() {
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Rapid repeated taps are ignored.
                        if (DevicePopMenuTool.this.isFastClick()) {
                            return;
                        }

                        if (clickCallback != null && dataSource != null) {
                            // Tapping the entry that is already selected returns before the
                            // dismiss call, so no callback fires and the popup stays open.
                            if (null != dataSource.get(position)
                                    && selectIdName != null
                                    && dataSource.get(position).id ==  selectIdName.id) {
                                return;
                            }

                            // The callback runs before selectIdName is updated.
                            clickCallback.result(dataSource.get(position),
                                    view);
                            selectIdName = dataSource.get(position);
                        } else {
                            // When there is no callback or no data, only a toast is shown, and the
                            // popup is still dismissed below.
                            ToastUtil.showCenterToast("");
                        }
                        DevicePopMenuTool.this.window.getPopupWindow().dismiss();
                    }
                });
            }
        };

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing empties the caller's own list, so setDataList must be given entries again
        // before the menu is reopened.
        if(dataSource != null) {
            dataSource.clear();
        }
    }

    public DevicePopMenuTool setDataList(List<CameraXHelper.DeviceInfo> data) {
        this.dataSource = data;
        return this;
    }

    public DevicePopMenuTool setClickCallback(ClickCallback<CameraXHelper.DeviceInfo> clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public DevicePopMenuTool setSelectIdName(CameraXHelper.DeviceInfo idName) {
        this.selectIdName = idName;
        return this;
    }

    public void showPopUpMenu(View view) {
        int yoff = 0;
        // With no activity or an empty list, yoff stays 0.
        if (getActivity() != null && dataSource != null && !dataSource.isEmpty()) {
            // Each row is counted as 20dp plus the text size. With 20dp as 40px, a 28px text size,
            // 3 rows, 16px padding doubled to 32 and a 48px anchor, yoff = -(204 + 32) - 48 =
            // -284.
            int oneItemHeight = Dp2Px.convert(getActivity(), 20.0F);
            oneItemHeight += getActivity().getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_txt_NormalSize);
            int itemHeight = oneItemHeight * dataSource.size();

            int padding = getActivity().getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_popup_padding) * 2;
            yoff = -(itemHeight + padding) - view.getHeight();
        }

        if (window == null || view == null || layoutGravity == null) {
            return;
        }

        // The x offset is half the anchor's measured width, negated.
        window.showBashOfAnchor(view,
                layoutGravity, -view.getMeasuredWidth() / 2, yoff, false);
    }
}
