package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface;

import android.view.View;

/**
 * Receives the menu events of the bottom menu views: checkable menus report through
 * MenuCheckStatusChanged, all others through doMenuAction.
 */
public interface MenuActionCallback {
    void MenuCheckStatusChanged(int menuId, boolean checked, View view);

    void doMenuAction(int menuId, View view);
}
