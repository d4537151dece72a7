/*
 * Click listener that toggles a MenuItemView2's checked flag and background, then refreshes its
 * expand arrow. It matches MenuItemToggleListener except that no change listener is notified.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public final class MenuItemView2ToggleListener implements View.OnClickListener {
    public final MenuItemView2 menuItem;

    public MenuItemView2ToggleListener(MenuItemView2 menuItemView2) {
        this.menuItem = menuItemView2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuItemView2 menuItemView2 = this.menuItem;
        if (menuItemView2.checked) {
            this.menuItem.setBackgroundResource(0);
            menuItemView2.setBackground(menuItemView2.defaultBackground);
        } else {
            menuItemView2.setBackground(null);
            this.menuItem.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_menuitem_checked_bg);
        }
        MenuItemView2 menuItemView22 = this.menuItem;
        // The flag is flipped after the background was chosen from the old value;
        // refreshExpandArrow then sees the new one.
        menuItemView22.checked = !menuItemView22.checked;
        menuItemView22.refreshExpandArrow();
    }
}
