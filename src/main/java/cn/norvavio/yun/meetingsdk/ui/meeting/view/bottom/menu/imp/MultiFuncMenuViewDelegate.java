package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp;

import android.content.Context;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

/**
 * Menu styles of the multi-function (floating) menu bars shown over shared content: icon-only
 * round buttons on a dark background. Menu 203 is the microphone.
 */
public class MultiFuncMenuViewDelegate {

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
