/*
 * Lays out the pad bottom bar. getMenuList makes one bean per id of PadMenu.PAD_MENU_IDS, taking
 * its label and icon from nameRes and iconRes. createMenuView binds each bean and gives it either
 * the checked-change or the click listener. getContainer sends it to the left, middle or right
 * row, and addToParent adds it with weight 1. The three row fields are filled only by initView, so
 * getContainer returns null until initView has run with a root. afterInitViews then hides the
 * share-only menus.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuAutomationIdHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuViewInflateBaseDelegate;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.constant.PadMenu;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pad bottom bar: 201 and 202 on the left, the media and share menus (216-218 while a share runs)
 * in the middle, the panels, more and end on the right. Members, chat and control (208-210) lock
 * as checked while open.
 */
public class PadBottomMenuViewDelegate extends MenuViewInflateBaseDelegate {
    /**
     * Only these ids get defaultOnCheckedChangeListener; every other menu, including ones added to
     * PAD_MENU_IDS later, gets defaultOnclickListener instead.
     */
    private static final List<Integer> CHECKABLE_MENU = Arrays.asList(208, 209, 210);
    private LinearLayout llLeft;
    private LinearLayout llMiddle;
    private LinearLayout llRight;

    public PadBottomMenuViewDelegate(MenuActionCallback menuActionCallback) {
        super(menuActionCallback);
    }

    @Override
    public ViewGroup getContainer(int menuId) {
        // Any id not listed falls to the right row: 211 (more) and the end menu go there, and so
        // would an unknown id. A new middle menu must be added to this switch, or it lands on the
        // right.
        switch (menuId) {
            case 201:
            case 202:
                return llLeft;
            case 203:
            case 204:
            case 205:
            case 206:
            case 216:
            case 217:
            case 218:
            case 238:
            case 235:
                return llMiddle;
            default:
                return llRight;
        }
    }

    @Override
    public MenuItemView createMenuView(MenuItemView.MenuItemBean bean) {
        MenuItemView menuItemView = new MenuItemView(context);
        menuItemView.bind(bean);
        // A view gets exactly one of the two listeners, chosen by the id's membership in
        // CHECKABLE_MENU.
        if (CHECKABLE_MENU.contains(bean.getId())) {
            menuItemView.setOnCheckedChangeListener(defaultOnCheckedChangeListener);
        } else {
            menuItemView.setOnClickListener(defaultOnclickListener);
        }
        // The automation id uses the same name resource as the label, so both follow nameRes.
        MenuAutomationIdHelper.bind(menuItemView, bean.getId(), nameRes(bean.getId()));
        return menuItemView;
    }

    @Override
    public void addToParent(MenuItemView menuView, ViewGroup container) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With WRAP_CONTENT width and weight 1, each button first takes its wrapped width. The
        // row's leftover space is then split equally among the buttons in that row.
        params.weight = 1;
        container.addView(menuView, params);
    }

    @Override
    public void initView(View rootView) {
        // A null root leaves all three rows as they were, so getContainer keeps returning whatever
        // it held before.
        if (rootView == null) {
            return;
        }
        llLeft = rootView.findViewById(R.id.ll_left);
        llMiddle = rootView.findViewById(R.id.ll_middle);
        llRight = rootView.findViewById(R.id.ll_right);
    }

    @Override
    public List<MenuItemView.MenuItemBean> getMenuList() {
        List<MenuItemView.MenuItemBean> list = new ArrayList<>();
        // This reads context, so context must be set before getMenuList runs. The list keeps the
        // order of PAD_MENU_IDS.
        for (int menuId : PadMenu.PAD_MENU_IDS) {
            list.add(new MenuItemView.MenuItemBean(menuId)
                    .setMenuName(context.getString(nameRes(menuId)))
                    .setDrawableRes(iconRes(menuId)));
        }
        return list;
    }

    @Override
    public void afterInitViews() {
        // Stop share (216), mark (217) and play (218) show only while something is shared.
        setMenuViewVisible(216, false);
        setMenuViewVisible(217, false);
        setMenuViewVisible(218, false);
    }

    /**
     * Any id missing here gets the leave-meeting label, and iconRes has the same default. A new id
     * must be added to both switches, or it shows as a second end button.
     */
    private static int nameRes(int menuId) {
        switch (menuId) {
            case 201: return R.string.meetingsdk_full_screen;
            case 202: return R.string.meetingsdk_view_layout;
            case 203: return R.string.meetingsdk_index_micro;
            case 204: return R.string.meetingsdk_more_speakerphone;
            case 205: return R.string.meetingsdk_index_camera;
            case 206: return R.string.meetingsdk_share;
            case 216: return R.string.meetingsdk_dialog_stop_cast;
            case 217: return R.string.meetingsdk_mark;
            case 218: return R.string.meetingsdk_play;
            case 238: return R.string.meetingsdk_smart_assistant;
            case 235: return R.string.meetingsdk_ai_minutes;
            case 208: return R.string.meetingsdk_member;
            case 209: return R.string.meetingsdk_chat;
            case 210: return R.string.meetingsdk_control;
            case 211: return R.string.meetingsdk_index_more;
            default: return R.string.meetingsdk_leave_meeting;
        }
    }

    private static int iconRes(int menuId) {
        switch (menuId) {
            case 201: return R.drawable.meetingsdk_icon_full_screen_pad;
            case 202: return R.drawable.meetingsdk_view_layout_mixed_mode;
            case 203: return R.drawable.meetingsdk_ic_index_audio_open_pad;
            case 204: return R.drawable.meetingsdk_icon_speaker_on_pad;
            case 205: return R.drawable.ic_index_video_open_pad;
            case 206: return R.drawable.meetingsdk_icon_share_pad;
            case 216: return R.drawable.meetingsdk_icon_stopshare;
            case 217: return R.drawable.meetingsdk_icon_addmark;
            case 218: return R.drawable.meetingsdk_icon_wpp_play;
            case 238: return R.drawable.meetingsdk_icon_smart_assistant_pad;
            case 235: return R.drawable.meetingsdk_ic_summary_off;
            case 208: return R.drawable.meetingsdk_icon_member_pad;
            case 209: return R.drawable.meetingsdk_icon_chat_pad;
            case 210: return R.drawable.meetingsdk_icon_control_pad;
            case 211: return R.drawable.meetingsdk_icon_more_pad;
            default: return R.drawable.meetingsdk_icon_leave_pad;
        }
    }
}
