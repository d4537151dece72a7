package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface;

import android.view.View;

import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

/** Builds the menu views of a bottom bar and gives access to them by menu id. */
public interface MenuViewsInflateDelegate {
    void initViews(View rootView);

    void cancelAllCheckedStatusExclude(int menuId);

    void cancelAllCheckedStatusExclude(String menuId);

    void cancelCheckedStatus(String menuId);

    void setAllViewAlpha(float alpha);

    void setMenuViewVisible(int menuId, boolean visible);

    MenuItemView getMenuView(int menuId);

    void destroy();
}
