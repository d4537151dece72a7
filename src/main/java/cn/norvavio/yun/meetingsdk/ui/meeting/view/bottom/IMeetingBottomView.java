/*
 * Declares what callers can ask of the bottom bar: look up a menu item by id, ask whether a dialog
 * panel is showing, dismiss the more, share and end-meeting panels, react to the leave and end
 * clicks, and refresh share bar, host panel, menus, member, device and unread counts. It extends
 * IMeetingChildView typed with IMeetingBottomViewCallBack, which declares no methods.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

/** The meeting's bottom bar, as the engine, its plugins and the bottom view model drive it. */
public interface IMeetingBottomView extends IMeetingChildView<IMeetingBottomViewCallBack> {
    MenuItemView getMenuItemView(int menuId);

    boolean hasDialogPanelShow();

    void dismissMorePanel();

    void dismissSharePanel();

    void dismissOverMeetingDialog();

    void onClickLeaveMeeting(boolean changeHost);

    void onClickOverMeetingBtn();

    void showChatRoomFragment();

    void showShareStatusBar(boolean isShow);

    void updateShareBarVisible();

    void updateShareTextAndStopIcon();

    void updateLocalShareScreenView();

    void updateHostChangePanel();

    void updateMorePopUpMenu();

    void updateMemberCountView(int total);

    void updateDevicesNum(int devicesNum);

    void updateUnReadView(int unReadNum);

    void updateUnreadNum(int type, int unReadNum, String biz);

    void dismissAllNativePanel();

    void notifyPDFShareModeChange(int oldMode, int newMode);

    void notifyWPPShareModeChange(int mode);
}
