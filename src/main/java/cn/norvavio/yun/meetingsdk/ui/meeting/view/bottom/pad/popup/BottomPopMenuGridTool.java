/*
 * Grid popup for bottom-menu items. The caller supplies items with setDataList and a
 * ClickCallback, then calls createPopMenu and showPopUpMenu. The adapter and the column count are
 * built in the window's initView from dataSource as it stands then. A tap hands the item to the
 * callback and closes the popup unless its id is 224 or 218. computeOffXY estimates the popup
 * height from the row count to place it above the anchor. updateView pushes fresh data to the
 * adapter and repositions an open popup, and dismiss empties the supplied list.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter.MenuGridAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.util.List;

/**
 * 底部菜单网格弹框
 */
public class BottomPopMenuGridTool extends PopMenuToolBase {
    private View destView;
    private List<MenuBean> dataSource; // 菜单列表
    private MenuBean selectedItem;     // 当前选中的菜单
    private RecyclerView dataList;     // 菜单的 RecyclerView
    private ClickCallback<MenuBean> clickCallback; // 点击事件回调
    private MenuGridAdapter adapter;   // 适配器
    private String[] subTitles;


    public BottomPopMenuGridTool(Activity activity) {
        super(activity);
        
    }

    public BottomPopMenuGridTool createPopMenu() {
        Activity activity = getActivity();
        if (activity == null) {
            return this;
        }

        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
        layoutGravity.setVertGravity(128);
        window = new CommonPopupWindow(activity, R_2.layout.meetingsdk_common_device_popup_grid,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            public void initView() {
                View view = getContentView();
                dataList = view.findViewById(R_2.id.data_list);

                // The adapter gets the same list reference that setDataList stored.
                adapter = new MenuGridAdapter(dataSource, BottomPopMenuGridTool.this.activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter is expected to tag each item view with its Integer position.
                        int position = (int) view.getTag();
                        // id stays -1 when there is no callback or the position is out of range,
                        // so those taps still close the popup.
                        int id = -1;
                        if (clickCallback != null && dataSource != null &&
                                dataSource.size() > 0 && position < dataSource.size()) {
                            MenuBean data = dataSource.get(position);
                            clickCallback.result(data, view);
                            id = data.id;
                        }
                        // 这两个菜单点击后不关闭弹框
                        if (id == 224 || id == 218) {

                        } else {
                            BottomPopMenuGridTool.this.window.getPopupWindow().dismiss();
                        }
                    }
                });

                // Zero items uses one column, because GridLayoutManager rejects a span below 1;
                // one to three items use one column each, and four or more are capped at four, so
                // 6 items give 4 columns and 2 rows.
                int count = (dataSource == null) ? 0 : dataSource.size();
                int spanCount;
                if (count == 0) {
                    spanCount = 1;
                } else if (count >= 4) {
                    spanCount = 4;
                } else {
                    spanCount = count;
                }

                dataList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
                dataList.setAdapter(adapter);
            }

            @Override
            public void initEvent() {
            }

            @Override
            public void initWindow() {
                super.initWindow();
            }
        };

        return this;
    }

    public BottomPopMenuGridTool setDataList(List<MenuBean> dataList) {
        // Keeps the caller's list itself, so dismiss later clears that same list.
        this.dataSource = dataList;
        return this;
    }

    public BottomPopMenuGridTool setDataList(List<MenuBean> dataList,String[] subList) {
        // Stores both lists without copying them.
        this.dataSource = dataList;
        this.subTitles = subList;
        return this;
    }

    public BottomPopMenuGridTool setSelectedItem(MenuBean selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    public BottomPopMenuGridTool setClickCallback(ClickCallback<MenuBean> clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /**
     * yOffset 是弹框与点击的按钮间外边距, xOffset是弹框与点击的按钮间的左右移动
     */
    public int[] computeOffXY() {
        int xOffset = 0;
        int yOffset = 0;
        // An empty or missing list leaves both offsets at 0.
        if (dataSource != null && !dataSource.isEmpty()) {
            int size = dataSource.size();
            // Row count is size divided by 4, rounded up: 6 items give 1 plus 1 for the remainder,
            // so 2 rows.
            int baseNum = size / 4;
            if (size % 4 > 0) {
                baseNum++;
            }
            // 内容左右padding
            int horiPadding = getActivity().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_padding_10dp) * 2;
            int itemWidth = Dp2Px.convert(getActivity(), 24);
            horiPadding = horiPadding + itemWidth;

            itemWidth = Dp2Px.convert(getActivity(), 21);
            horiPadding = horiPadding + itemWidth;

            // 间距
            itemWidth = Dp2Px.convert(getActivity(), 2);
            horiPadding = horiPadding + itemWidth;

            // Example: a 150 px anchor with 2 rows at density 3 gives -150 - 402 - 30 - 60 = -642;
            // destView must already be set.
            yOffset = -destView.getHeight() -horiPadding*baseNum  - Dp2Px.convert(getActivity(), 10) - Dp2Px.convert(getActivity(),20);
        }


        return new int[]{xOffset, yOffset};
    }



    public void showPopUpMenu(View view) {
        if (view == null || getActivity() == null) return;
        destView = view;

        // 计算偏移量
        int[] offsets = computeOffXY();

        if (window != null) {
            applyPopupContentLayoutDirection();
            // The popup is placed by the vertical offset alone.
            window.showCenteredHorizontallyAboveAnchor(view, offsets[1], false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because this is the caller's list, items must be supplied again before the popup is
        // reused.
        if (dataSource != null) {
            dataSource.clear();
        }
    }

    public void updateView() {
        if (adapter != null) {
            // The adapter gets the current dataSource, which may be empty after a dismiss.
            adapter.updateData(dataSource);
        }

        // Before showPopUpMenu has set the anchor there is nothing to reposition.
        if (destView == null) return;
        int[] point = computeOffXY();
        // Repositions only while the popup is showing, using the row count of the new data.
        if (window != null && destView != null && (window.getPopupWindow().isShowing())) {
            applyPopupContentLayoutDirection();
            window.showCenteredHorizontallyAboveAnchor(destView, point[1], false);
        }
    }

    /**
     * 通过menuId 更新按钮名称
     */
    public void updateMenuName(int menuId,String menuName) {
        if (adapter != null) {
            // The adapter looks up the item by menu id and renames it.
            adapter.updateMenuName(menuId,menuName);
        }
    }

    /**
     * 获取文本最大宽度
     */
    public int getTextMaxWidth(){
        // Picks the name with the most characters, not the widest when drawn; on a tie the first
        // name is kept.
        String maxName = "";
        for (MenuBean bean: dataSource) {
            if (bean != null && bean.menuName != null){
                if (maxName.length() <  bean.menuName.length()){
                    maxName = bean.menuName;
                }
            }
        }

        Paint textPaint = new Paint();
        // The chosen name is measured at the dialog's small text size from the resources.
        textPaint.setTextSize(getActivity().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_dialog_txt_SmalllSize));
        return (int)textPaint.measureText(maxName);
    }
}
