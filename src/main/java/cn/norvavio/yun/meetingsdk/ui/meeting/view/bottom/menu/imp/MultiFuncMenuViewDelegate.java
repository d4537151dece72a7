package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuViewInflateBaseDelegate;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the multi-function (floating) menu bar shown over shared content, and gives the menu
 * styles of such bars: icon-only round buttons on a dark background. Menu 203 is the microphone.
 */
public class MultiFuncMenuViewDelegate extends MenuViewInflateBaseDelegate {
    /** Id of the bar the buttons go into: the given root itself or a view under it. */
    private final int containerId;
    private ViewGroup container;

    public MultiFuncMenuViewDelegate(MenuActionCallback callback, int containerId) {
        super(callback);
        this.containerId = containerId;
    }

    @Override
    public void initView(View rootView) {
        container = rootView == null ? null : rootView.findViewById(containerId);
    }

    @Override
    public ViewGroup getContainer(int menuId) {
        return container;
    }

    /** Camera, speaker and microphone, the buttons whose state the bar follows. */
    @Override
    public List<MenuItemView.MenuItemBean> getMenuList() {
        List<MenuItemView.MenuItemBean> list = new ArrayList<>();
        list.add(getDefaultMenuStyle(205, context).setDrawableRes(MeetingSdkResources.drawable.meetingsdk_index_video_open_white));
        list.add(getDefaultMenuStyle(204, context).setDrawableRes(MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on_white));
        list.add(getDefaultMenuStyle(203, context));
        return list;
    }

    @Override
    public void addToParent(MenuItemView menuView, ViewGroup container) {
        container.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void afterInitViews() {
    }

    /** Style of a button of the floating menu bar; without a context the bean keeps its defaults. */
    public static MenuItemView.MenuItemBean getDefaultMenuStyle(int menuId, Context context) {
        MenuItemView.MenuItemBean bean = new MenuItemView.MenuItemBean(menuId)
                .setIconBg(MeetingSdkResources.drawable.meetingsdk_multi_func_menu_bg_black);
        if (menuId == 203) {
            // The microphone; its icon follows the mic state afterwards.
            bean.setDrawableRes(MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white);
        }
        if (context != null) {
            bean.setIconSize(context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingbase_view_size_20dp))
                    .setIconBgSize(context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_multi_func_menu_size));
        }
        return bean;
    }

    /** Style of a button of the share status bar: the same button, a size larger. */
    public static MenuItemView.MenuItemBean getShareMenuStyle(int menuId, Context context) {
        MenuItemView.MenuItemBean bean = getDefaultMenuStyle(menuId, context);
        if (context != null) {
            bean.setIconSize(context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_multi_func_share_icon_size))
                    .setIconBgSize(context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_multi_func_share_menu_size));
        }
        return bean;
    }
}
