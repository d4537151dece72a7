/*
 * Picks the bottom menu delegate by device type and turns fixed lists of menu ids into
 * MenuItemBean lists for the phone bars. Each id gets a name and an icon from two switch tables;
 * an id missing from a table gets that table's default, so every id yields a bean. Lists are built
 * anew on each call and keep the order of the ids given.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.PadBottomMenuViewDelegate;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.PhoneBottomMenuViewDelegate;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.ArrayList;
import java.util.List;

/** Creates the menu view delegate of the bottom bar and the menu lists of the phone bars. */
public class MenuFactory {

    /**
     * isPad() is asked on every call, so the delegate follows the value at the time of the call;
     * the callback goes to whichever delegate is built.
     */
    public static MenuViewInflateBaseDelegate createMenuViewDelegate(MenuActionCallback callback) {
        if (MeetingSDKApp.getInstance().isPad()) {
            return new PadBottomMenuViewDelegate(callback);
        }
        return new PhoneBottomMenuViewDelegate(callback);
    }

    /** Phone bottom bar: mic, speaker, camera, members, chat, more. */
    public static List<MenuItemView.MenuItemBean> createPhoneMenus() {
        return create(203, 204, 205, 208, 209, 211);
    }

    /** Phone bar of the new frame: mic, speaker, camera and end. */
    public static List<MenuItemView.MenuItemBean> createPhoneNewFrame() {
        // 207 has no case in nameRes, so its name comes from the default, the leave-meeting
        // string, while iconRes has its own leave icon for it.
        return create(203, 204, 205, 207);
    }

    /** Items of the phone "more" panel. */
    public static List<MenuItemView.MenuItemBean> createMoreMenus() {
        // Five of these ids, 502, 501, 220, 221 and 227, have no case in iconRes and get the
        // placeholder icon; the other eight have their own icons.
        return create(502, 501, 223, 222, 210, 234, 235, 236, 220, 221, 228, 229, 227);
    }

    /**
     * Names are turned into text through AppUtil.getString when the list is built, so a bean holds
     * the text rather than a resource id. A new ArrayList is returned each time, so a change to
     * one list does not reach another.
     */
    private static List<MenuItemView.MenuItemBean> create(int... menuIds) {
        List<MenuItemView.MenuItemBean> list = new ArrayList<>();
        for (int menuId : menuIds) {
            list.add(new MenuItemView.MenuItemBean(menuId)
                    .setMenuName(AppUtil.getString(nameRes(menuId)))
                    .setDrawableRes(iconRes(menuId)));
        }
        return list;
    }

    private static int nameRes(int menuId) {
        switch (menuId) {
            case 203: return R_2.string.meetingsdk_index_micro;
            case 204: return R_2.string.meetingsdk_more_speakerphone;
            case 205: return R_2.string.meetingsdk_index_camera;
            case 208: return R_2.string.meetingsdk_member;
            case 209: return R_2.string.meetingsdk_chat;
            case 211: return R_2.string.meetingsdk_index_more;
            case 502: return R_2.string.meetingsdk_meeting_info;
            case 501: return R_2.string.meetingsdk_invite;
            case 223: return R_2.string.meetingsdk_share_doc;
            case 222: return R_2.string.meetingsdk_share_screen;
            case 210: return R_2.string.meetingsdk_more_control;
            case 234: return R_2.string.meetingsdk_more_yun_record;
            case 235: return R_2.string.meetingsdk_ai_minutes;
            case 236: return R_2.string.meetingsdk_captions;
            case 220: return R_2.string.meetingsdk_more_setting;
            case 221: return R_2.string.meetingsdk_help_feedback;
            case 228: return R_2.string.meetingsdk_multi_device_manager;
            case 229: return R_2.string.meetingsdk_more_tv_to_meeting;
            case 227: return R_2.string.meetingsdk_me_report;
            // Fallback for any id without its own case, 207 included.
            default: return R_2.string.meetingsdk_leave_meeting;
        }
    }

    private static int iconRes(int menuId) {
        switch (menuId) {
            case 203: return R_2.drawable.meetingsdk_ic_index_audio_open;
            case 204: return R_2.drawable.meetingsdk_ic_index_speakerphone_on;
            case 205: return R_2.drawable.ic_index_video_open;
            case 208: return R_2.drawable.meetingsdk_icon_member_pad;
            case 209: return R_2.drawable.meetingsdk_icon_chat;
            case 211: return R_2.drawable.meetingsdk_icon_more_pad;
            case 223: return R_2.drawable.ic_index_share_doc_selected;
            case 222: return R_2.drawable.ic_index_share_screen_selected;
            case 210: return R_2.drawable.meetingsdk_icon_control_pad;
            case 234: return R_2.drawable.meetingsdk_recording_icon;
            case 235: return R_2.drawable.meetingsdk_ic_summary_off;
            case 236: return R_2.drawable.meetingsdk_ic_captions;
            case 228: return R_2.drawable.meetingsdk_home_icon_mutil_device;
            case 229: return R_2.drawable.meetingsdk_icon_scan_tv_linked;
            case 207: return R_2.drawable.meetingsdk_icon_leave_pad;
            // Fallback for ids with no icon of their own, such as 502 or 227.
            default: return R_2.drawable.meetingsdk_r3core_icon_placeholder;
        }
    }
}
