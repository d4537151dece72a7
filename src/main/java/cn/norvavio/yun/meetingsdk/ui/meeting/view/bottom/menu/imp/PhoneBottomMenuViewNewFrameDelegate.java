/*
 * Builds the phone bottom-bar menu for a layout whose container id is supplied by the caller.
 * initView finds that container and keeps it as llMiddle, which getContainer returns. getMenuList
 * takes the item beans from MenuFactory and keeps its own copy. createMenuView turns each bean
 * into a sized MenuItemView whose icon background and name both forward the item id to the
 * MenuActionCallback. setRotate reaches only the items from the most recent getMenuList call,
 * because it walks that stored copy.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuAutomationIdHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuFactory;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;
import cn.norvavio.yun.meetingsdk.widget.SetViewSizeTask;

import java.util.ArrayList;
import java.util.List;

public class PhoneBottomMenuViewNewFrameDelegate extends PhoneBottomMenuViewDelegate {
    /**
     * Refilled on every getMenuList call; setRotate uses the ids in it to find the matching views.
     */
    private final List<MenuItemView.MenuItemBean> menuItemBeanList = new ArrayList<>();
    /**
     * Read only by initView, which looks up llMiddle with it; the constructor always overwrites
     * the -1 default.
     */
    private int containerId = -1;

    public PhoneBottomMenuViewNewFrameDelegate(MenuActionCallback callback,int containerId) {
        super(callback);
        this.containerId = containerId;
    }


    @Override
    public void initView(View rootView) {
        // With a null root, llMiddle and margin keep their previous values.
        if (rootView == null) {
            return;
        }
        // Item margin is 4 dp converted to pixels with the inherited context.
        margin = Dp2Px.convert(context, 4);
        llMiddle = rootView.findViewById(containerId);
    }

    /**
     * Returns every tracked item view to 0 degrees.
     */
    public void resetRotate(){
        setRotate(0);
    }

    /**
     * Ids from the bean list that have no view yet (getMenuView returns null) are skipped, so
     * calling this before the views exist is harmless.
     */
    public void setRotate(float value){
            for (int i = 0; i < menuItemBeanList.size(); i++) {
                View menuView = getMenuView(menuItemBeanList.get(i).id);
                if(menuView != null) {
                    menuView.setRotation(value);
                }
            }
    }


    @Override
    public ViewGroup getContainer(int containerId) {
        return llMiddle;
    }

    @Override
    public List<MenuItemView.MenuItemBean> getMenuList() {
        // Clearing first stops repeated calls from piling up duplicate entries; the caller gets
        // the factory list itself, not the stored copy.
        final List<MenuItemView.MenuItemBean> phoneNewMenuFrames = MenuFactory.createPhoneNewFrame();
        menuItemBeanList.clear();
        menuItemBeanList.addAll(phoneNewMenuFrames);
        return phoneNewMenuFrames;
    }

    @Override
    public MenuItemView createMenuView(MenuItemView.MenuItemBean menuItem) {
        MenuItemView menuItemView = null;
        if (menuItem == null) {
            return null;
        }
        // Without a context the bean keeps whatever sizes it already carried.
        if (context != null) {
            menuItem.setIconSize(context.getResources().getDimensionPixelSize(R_2.dimen.meetingbase_view_size_20dp))//设置icon大小
                    .setMenuNameSize(context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_txt_icon_subTitle))//设置文字大小
                    .setIconBgSize(context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_button_height))//设置背景大小
                    .setTagLeftMargin(-10)
                    .setPadding(0,4,0,4)
                    .setIconBg(R_2.drawable.meetingsdk_bottom_menu_bg);//设置背景
        }
        menuItemView = new MenuItemView(context);
        menuItemView.bind(menuItem);
        if (menuItemView.iconBgView != null) {
            menuItemView.iconBgView.setClickable(true);
            // The action is posted to the view's queue so it runs after the current touch event
            // finishes; isFastClick drops rapid repeat taps before the callback is reached.
            menuItemView.iconBgView.setOnClickListener(v -> v.post(() -> {
                boolean fastClick = isFastClick();
                if (fastClick) {
                    return;
                }
                if (menuActionCallback != null) {
                    menuActionCallback.doMenuAction(menuItem.id, v);
                }

            }));
            // Automation clicks target the icon background, the same view that triggers the
            // action.
            menuItemView.setAutomationClickView(menuItemView.iconBgView);
        }
        if (menuItemView.menuNameView != null) {
            menuItemView.menuNameView.setClickable(true);
            // The name text triggers the same action and fast-click guard as the icon, so a tap on
            // either reports the same menu id.
            menuItemView.menuNameView.setOnClickListener(v -> v.post(() -> {
                boolean fastClick = isFastClick();
                if (fastClick) {
                    return;
                }
                if (menuActionCallback != null) {
                    menuActionCallback.doMenuAction(menuItem.id, v);
                }

            }));
        }

        MenuAutomationIdHelper.bind(menuItemView, menuItem.id);
        // The item with id 207 gets a white background, its own icon and an icon view enlarged to
        // the 42 dp dimension; the resize is posted so it runs on a later pass of the view's
        // queue.
        if (context != null && menuItem.id == 207) {
            menuItemView.setMenuBg(Color.WHITE);
            menuItemView.setMenuIcon(R_2.drawable.meetingsdk_over_meeting_icon_newframe);
            View menuItemIconView = menuItemView.iconView;
            int expandSize = context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_view_size_42dp);
            if (expandSize > 0 && menuItemIconView != null) {
                menuItemIconView.post(new SetViewSizeTask(menuItemIconView, expandSize));
            }
            // Made visible explicitly for this one item.
            menuItemView.setVisibility(View.VISIBLE);
        }
        return menuItemView;
    }
}
