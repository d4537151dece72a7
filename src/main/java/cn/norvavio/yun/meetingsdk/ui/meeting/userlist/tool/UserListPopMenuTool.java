/*
 * Shows a MenuBean list as a popup anchored to a view. Clicks are reported through a
 * ClickCallback, and the popup closes after each click. createUserPopMenu builds the window. Its
 * initView builds the adapter from the dataSource and menuCallback held at that moment.
 * showPopUpMenu then places the window, with a separate placement path for right-to-left layouts.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.tool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.MenuCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter.MenuAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.util.List;

public class UserListPopMenuTool extends PopMenuToolBase {
    private MenuCallback menuCallback;
    private ClickCallback<MenuBean> clickCallback;

    private ListView dataList;
    private List<MenuBean> dataSource;

    public UserListPopMenuTool(Activity activity) {
        super(activity);
    }

    public UserListPopMenuTool createUserPopMenu() {
        // Without an activity no window is built, so a later showPopUpMenu returns without showing
        // anything.
        if (getActivity() == null) {
            return this;
        }
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
        layoutGravity.setVertGravity(128);

        window = new CommonPopupWindow(getActivity(), R.layout.meetingsdk_userlist_popup_list,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            public void initView() {
                View contentView = getContentView();
                dataList = (ListView) contentView.findViewById(R.id.data_list);
                dataList.setAdapter(new MenuAdapter(dataSource)
                        .setActivity(UserListPopMenuTool.this.getActivity())
                        .setMenuCallback(menuCallback));
            }

            @Override
            public void initEvent() {

                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps that isFastClick rejects are ignored entirely, and the popup stays
                        // open.
                        if (UserListPopMenuTool.this.isFastClick()) return;
                        if (clickCallback != null) {
                            // The callback receives the tapped entry and its row view. The popup
                            // is dismissed even when no callback is set.
                            clickCallback.result(dataSource.get(position), view);
                        }
                        UserListPopMenuTool.this.window.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            public void initWindow() {
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        };
        return this;
    }

    /**
     * Besides closing the window, this drops the menu callback and empties the list. That list is
     * the same object passed to setDataList, so the caller's list is cleared too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        menuCallback = null;
        if (dataSource != null) {
            dataSource.clear();
        }
    }

    public UserListPopMenuTool setClickCallback(ClickCallback<MenuBean> clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /**
     * The list is kept by reference, not copied; later changes by the caller show up in the
     * popup's data.
     */
    public UserListPopMenuTool setDataList(List<MenuBean> dataList) {
        this.dataSource = dataList;
        return this;
    }

    public UserListPopMenuTool setMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
        return this;
    }

    /**
     * This does nothing until createUserPopMenu has built the window, or when the anchor is null.
     */
    public void showPopUpMenu(View v, boolean isUpHide) {
        if (window == null || v == null || layoutGravity == null) {
            return;
        }
        // In right-to-left layouts the content direction and the triangle marker are adjusted, and
        // gravity is overwritten on the shared layoutGravity object. The popup is then shown
        // edge-aligned below the anchor instead of using the gravity set in createUserPopMenu.
        if (isRtlLayout()) {
            applyPopupContentLayoutDirection();
            layoutGravity.setHoriGravity(1);
            layoutGravity.setVertGravity(128);
            updateTrianglePosition(v);
            window.showEdgeAlignedBelowAnchor(v, true, 0, 0, isUpHide);
        } else {
            window.showBashOfAnchor(v, layoutGravity, 0, 0, isUpHide);
        }
    }
}
