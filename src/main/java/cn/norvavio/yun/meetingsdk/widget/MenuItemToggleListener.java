/*
 * Click listener that flips a MenuItemView's checked flag, swaps its background to match,
 * schedules an arrow refresh and reports the new state to its checkedChangeListener.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public final class MenuItemToggleListener implements View.OnClickListener {
    public final MenuItemView menuItem;

    public MenuItemToggleListener(MenuItemView menuItemView) {
        this.menuItem = menuItemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuItemView menuItemView = this.menuItem;
        if (menuItemView.checked) {
            // Clearing the resource and then restoring defaultBackground gives an unchecked item
            // back the background it had before.
            this.menuItem.setBackgroundResource(0);
            menuItemView.setBackground(menuItemView.defaultBackground);
        } else {
            // The checked state uses the shared checked-background drawable.
            menuItemView.setBackground(null);
            this.menuItem.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_menuitem_checked_bg);
        }
        MenuItemView menuItemView2 = this.menuItem;
        // The flag flips after the background swap, so the branch above reads the old state: an
        // item that was checked ends up unchecked with the default look.
        menuItemView2.checked = !menuItemView2.checked;
        menuItemView2.scheduleArrowRefresh();
        MenuItemView.CheckedChangeListener checkedChangeListener = this.menuItem.checkedChangeListener;
        if (checkedChangeListener != null) {
            // Receives the state after the flip; no listener means no notification.
            checkedChangeListener.onCheckedChanged(this.menuItem, menuItemView2.checked);
        }
    }
}
