/*
 * Shows a single-choice list in a popup placed beside an anchor view, reports the tapped MenuBean
 * and closes on every accepted tap. createPopMenu builds the window and a SecondPopMenuAdapter
 * from the list, checkable flag and selected item held at that moment; setSelectedItem can also
 * update an adapter that already exists. showPopUpMenu computes x and y offsets from the row
 * count, popup padding, anchor height and longest label, then passes them with layoutGravity to
 * the window. dismiss empties the list the tool was given.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingConstant;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.util.List;

/**
 * 单选列表 PopMenuTool
 *
 */
public class SecondPopMenuTool extends PopMenuToolBase {
    private ClickCallback<MenuBean> clickCallback;
    private List<MenuBean> dataSource;
    private SecondPopMenuAdapter adapter;
    private ListView dataList;
    private MenuBean selectedItem;
    /**
     * Copied into the adapter when initView builds it, so setCheckable must come before the
     * adapter exists.
     */
    private boolean isCheckable = true;

    public SecondPopMenuTool(Activity activity) {
        super(activity);
    }

    public SecondPopMenuTool createPopMenu() {
        if (getActivity() == null) return this;
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(1);
        layoutGravity.setVertGravity(128);
        window = new CommonPopupWindow(getActivity(),
                R_2.layout.meetingsdk_common_device_popup_list,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT) {
            @Override
            public void initEvent() {
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SecondPopMenuTool.this.isFastClick()) {
                            return;
                        }
                        if (clickCallback != null && dataSource != null && dataSource.size() > 0) {
                            clickCallback.result(dataSource.get(position), view);
                        }
                        // Every accepted tap closes the popup, even when no callback is set.
                        SecondPopMenuTool.this.window.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            public void initView() {
                View view = getContentView();
                dataList = view.findViewById(R_2.id.data_list);
                adapter = new SecondPopMenuAdapter(dataSource)
                        .setCheckable(isCheckable)
                        .setActivity(SecondPopMenuTool.this.getActivity());
                dataList.setAdapter(adapter);
                // Passes the stored selection to the new adapter, which redraws its check marks.
                if (adapter != null) {
                    adapter.setSelectedItem(selectedItem);
                }
            }

            @Override
            public void initWindow() {
                super.initWindow();
            }
        };
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dataSource != null) {
            // Clears the caller's own list, so the tool needs setDataList again before it is shown
            // again.
            dataSource.clear();
        }
    }

    /**
     * Counts characters to pick the longest name, then measures that string in pixels at the small
     * dialog text size.
     */
    public int getTextMaxWidth() {
        String textStr = "";
        for (MenuBean textBean : dataSource) {
            if (textBean != null) {
                if (textBean.menuName != null &&
                        textStr.length() < textBean.menuName.length()) {
                    textStr = textBean.menuName;
                }
            }
        }
        Paint paint1 = new Paint();
        float textSize = getActivity().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_dialog_txt_SmalllSize);
        paint1.setTextSize(textSize);
        return (int) paint1.measureText(textStr);
    }

    public SecondPopMenuTool setCheckable(boolean checkable) {
        isCheckable = checkable;
        return this;
    }

    public SecondPopMenuTool setClickCallback(ClickCallback<MenuBean> clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public SecondPopMenuTool setDataList(List<MenuBean> dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public SecondPopMenuTool setSelectedItem(IdName selectedItem) {
        // A null argument leaves the current selection unchanged.
        if (selectedItem == null) {
            return this;
        }
        // A name found in PERMISSION_MAP_RES is displayed as its string resource; any other name
        // is shown as is. The raw name is passed as the third argument either way.
        Integer resId = MeetingConstant.PERMISSION_MAP_RES.get(selectedItem.name);
        this.selectedItem = new MenuBean(selectedItem.id, resId == null ? selectedItem.name : AppUtil.getString(resId), selectedItem.name);
        // Before createPopMenu the selection is only stored; initView hands it to the adapter
        // later.
        if (adapter != null) {
            adapter.setSelectedItem(this.selectedItem);
        }
        return this;
    }

    public void showPopUpMenu(View anchor) {
        if (anchor == null || getActivity() == null) return;
        // An empty list shows nothing.
        if (dataSource == null || dataSource.isEmpty()) return;
        int windowPadding = Dp2Px.convert(getActivity(), 20);
        int itemHeight = getActivity().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_txt_item_LargeSize);
        // Counts one row fewer than the list size, so a single row adds no height; Math.max keeps
        // the count from going negative.
        int dataSize = Math.max(0, dataSource.size() - 1);
        int listHeight = dataSize * (windowPadding + itemHeight);
        listHeight += 2 * getActivity().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_popup_padding);
        // Example: three rows with a 60px (20dp) gap and a 48px item size give 2 × 108 = 216.
        // Adding 2 × 24px popup padding gives 264, and a 120px anchor makes poPY -384.
        int poPY = -(listHeight + anchor.getHeight());
        int poPX = -getTextMaxWidth();
        // Checkable lists reserve 24dp more for the check mark. At density 3, a 200px label gives
        // -200 - 141 = -341.
        poPX -= Dp2Px.convert(getActivity(), 23 + (isCheckable ? 24 : 0));
        // If createPopMenu ran without an activity there is no window, and nothing is shown.
        if (window != null && layoutGravity != null) {
            window.showBashOfAnchor(anchor, layoutGravity, poPX, poPY, false);
        }
    }
}
