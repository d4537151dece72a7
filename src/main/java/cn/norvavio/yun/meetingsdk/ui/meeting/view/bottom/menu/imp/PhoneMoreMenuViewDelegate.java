/*
 * Fills the "more" menu panel with a grid of items, four to a row. initView stores the context,
 * screen width and FlexboxLayout, which getContainer returns. getMenuList takes the items from
 * MenuFactory.createMoreMenus, and createMenuView builds each view with the shared click listener.
 * addToParent gives each view a quarter of the available width. initView has to run before
 * createMenuView and addToParent, because both read the context it stores. destroy removes every
 * item view from the panel.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuAutomationIdHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuFactory;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuViewInflateBaseDelegate;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class PhoneMoreMenuViewDelegate extends MenuViewInflateBaseDelegate {
    private FlexboxLayout flexboxLayout;
    /**
     * Set only in initView; until then createMenuView skips the sizing and addToParent cannot
     * compute a width.
     */
    private Context context;
    /**
     * Captured once in initView and used only for the portrait width.
     */
    private int screenWidth = 0;

    public PhoneMoreMenuViewDelegate(MenuActionCallback callback) {
        super(callback);

    }


    @Override
    public void afterInitViews() {

    }


    @Override
    public void initView(View rootView) {
        if (rootView == null) {
            return;
        }
        context = rootView.getContext();
        screenWidth = SystemUiUtil.getScreenWidth(context);
        flexboxLayout = rootView.findViewById(R_2.id.fl_menu_container);
    }


    @Override
    public ViewGroup getContainer(int containerId) {
        return flexboxLayout;
    }

    @Override
    public List<MenuItemView.MenuItemBean> getMenuList() {
        return MenuFactory.createMoreMenus();
    }


    @Override
    public MenuItemView createMenuView(MenuItemView.MenuItemBean menuItem) {

        if (menuItem == null) {
            return null;
        }
        if (context != null) {
            menuItem.setIconSize(context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_dp_24))//设置icon大小
                    .setMenuNameSize(context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_txt_icon_subTitle))//设置文字大小
                    .setIconBgSize(context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_view_size_32dp))//设置背景大小
                    .setPadding(0,6,0,4);
        }
        // Item 229 takes its name from a string resource instead of the bean's own name.
        if (menuItem.id == 229) {
            menuItem.setMenuName(AppUtil.getString(R_2.string.meetingsdk_scan_code_title));

        }
        MenuItemView menuItemView = new MenuItemView(context);
        menuItemView.bind(menuItem);
        // The item's name is drawn for the dark bottom bar; the panel is white.
        menuItemView.menuNameView.setTextColor(0xFF1F2329);
        MenuAutomationIdHelper.bind(menuItemView, menuItem.id);
        // Clicks on the whole item go through the base class's defaultOnclickListener rather than
        // a per-view lambda.
        menuItemView.setOnClickListener(defaultOnclickListener);
        return menuItemView;
    }


    @Override
    public void addToParent(MenuItemView menuItemView, ViewGroup container) {
        int width = 0;
        // In landscape the width comes from the landscape popup width resource, otherwise from the
        // screen; for example, a 1080 px portrait screen gives each item 270 px, so four items
        // fill a row, and the height wraps the content.
        if (AppUtil.isLand(context)) {
            width = (context.getResources().getDimensionPixelOffset(R_2.dimen.meetingsdk_land_popup_window_width) / 4);
        } else {
            width = screenWidth / 4;
        }
        container.addView(menuItemView, new ViewGroup.MarginLayoutParams(width,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    }

    @Override
    public void destroy() {
        // The base cleanup runs before the item views are removed from the panel.
        super.destroy();
        if (flexboxLayout != null) {
            flexboxLayout.removeAllViews();
        }
    }
}
