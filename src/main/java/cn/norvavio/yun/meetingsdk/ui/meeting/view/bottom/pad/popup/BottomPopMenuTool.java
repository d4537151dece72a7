/*
 * Shows a menu list in a popup above an anchor view and reports taps on its rows. createPopMenu
 * builds the window and wires a MenuAdapter and an item click listener to dataSource, selectedItem
 * and clickCallback, which the fluent setters fill. showPopUpMenu records the anchor in destView
 * and places the window using the vertical offset that computeOffXY derives from the row count,
 * subtitle count and anchor height. updateView pushes the current list to the adapter and
 * repositions the window, but only while it is showing. dismiss empties the list the tool was
 * given.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter.MenuAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.util.List;

/**
 * 底部工具列表 PopMenuTool
 *
 */

public class BottomPopMenuTool extends PopMenuToolBase {
    private ClickCallback<MenuBean> clickCallback;
    /**
     * Held by reference, so dismiss clears the caller's own list object.
     */
    private List<MenuBean> dataSource;
    private MenuBean selectedItem;
    private String[] subTitles;
    private MenuAdapter adapter;
    private ListView dataList;
    /**
     * Set by showPopUpMenu. computeOffXY subtracts its height, and updateView needs it before it
     * can reposition the window.
     */
    private View destView;

    public BottomPopMenuTool(Activity activity) {
        super(activity);
    }

    /**
     * Without an activity no window is built, so later show and update calls find window null and
     * do nothing.
     */
    public BottomPopMenuTool createPopMenu() {
        if (getActivity() == null) return this;
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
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
                        // Taps that isFastClick reports as too quick are ignored, and the popup
                        // stays open.
                        if (BottomPopMenuTool.this.isFastClick()) {
                            return;
                        }
                        // Stays -1 when there is no callback or no matching row, so such taps
                        // always dismiss the popup.
                        int id1 = -1;
                        if (clickCallback != null && dataSource != null && dataSource.size() > 0) {
                            // Skips positions past the end of the list, which can shrink through
                            // updateView or dismiss.
                            if (position < dataSource.size()) {
                                MenuBean menuBean = dataSource.get(position);
                                clickCallback.result(menuBean, view);
                                id1 = (int) menuBean.id;
                            }
                        }
                        // these menu items keep the popup open after a click
                        if (id1 != 224 && id1 != 218) {
                            BottomPopMenuTool.this.window.getPopupWindow().dismiss();
                        }
                    }
                });
            }

            @Override
            public void initView() {
                View view = getContentView();
                dataList = view.findViewById(R_2.id.data_list);
                // The adapter gets the list and selected item held at this moment; later list
                // changes reach it only through updateView.
                adapter = new MenuAdapter(dataSource, selectedItem).setActivity(BottomPopMenuTool.this.getActivity());
                dataList.setAdapter(adapter);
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
        // Clears the list passed to setDataList, so a reused tool needs setDataList again before
        // it is shown.
        if (dataSource != null) {
            dataSource.clear();
        }
    }

    /**
     * Picks the name with the most characters, not the widest glyphs, and measures it at the small
     * dialog text size; for "Mute" and "Share screen" it measures "Share screen".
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

    public BottomPopMenuTool setClickCallback(ClickCallback<MenuBean> clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public BottomPopMenuTool setDataList(List<MenuBean> dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public BottomPopMenuTool setDataList(List<MenuBean> dataSource, String[] subTitles) {
        this.dataSource = dataSource;
        this.subTitles = subTitles;
        return this;
    }

    public BottomPopMenuTool setSelectedItem(MenuBean selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    /**
     * 计算显示偏移
     *
     * @return offXY
     */
    public int[] computeOffXY() {
        int offsetX = 0;
        int offsetY = 0;
        if (dataSource != null && !dataSource.isEmpty()) {
            // Row height is twice the 10dp padding plus the large item text size; 3dp is added
            // next and the sum is negated so the popup moves up.
            int firstHeight = 2 * getActivity().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_padding_10dp);
            int sndHeight = getActivity().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_txt_item_LargeSize);
            offsetY = firstHeight + sndHeight;
            offsetY = -(offsetY + Dp2Px.convert(getActivity(), 3));
            // With 30px padding, 48px text, 9px for 3dp and three rows, each row is -117 and the
            // list -351. A 120px anchor and the 10dp (30px) margin bring it to -501, and two
            // subtitles at 20dp each bring it to -621.
            offsetY = dataSource.size() * offsetY;
            if (destView != null) {
                offsetY -= destView.getHeight();
            }
            offsetY -= Dp2Px.convert(getActivity(), 10);
            if (subTitles != null) {
                offsetY -= Dp2Px.convert(getActivity(), 20) * subTitles.length;
            }
            int rightPadding = Dp2Px.convert(getActivity(), 25);
            // Half of the longest label width plus 25dp, negated.
            offsetX = -(rightPadding + getTextMaxWidth()) / 2;
        }
        return new int[]{offsetX, offsetY};
    }

    /**
     * Does nothing without an anchor or activity; the anchor is kept for later updateView calls.
     */
    public void showPopUpMenu(View v) {
        if (v == null || getActivity() == null) return;
        destView = v;
        int[] offXY = computeOffXY();
        if (window != null) {
            applyPopupContentLayoutDirection();
            window.showCenteredHorizontallyAboveAnchor(v, offXY[1], false);
        }
    }

    public void updateView() {
        if (adapter != null) {
            adapter.updateData(dataSource);
        }
        int[] offXY = computeOffXY();
        if (window != null && destView != null) {
            // Only a popup already on screen is moved, so calling updateView before showPopUpMenu
            // just refreshes the adapter.
            if (window.getPopupWindow().isShowing()) {
                applyPopupContentLayoutDirection();
                window.showCenteredHorizontallyAboveAnchor(destView, offXY[1], false);
            }
        }
    }
}
