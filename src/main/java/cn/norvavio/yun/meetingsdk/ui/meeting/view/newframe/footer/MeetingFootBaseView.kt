/*
 * Abstract base for meeting footer views that fills in the bottom-view interface so subclasses
 * override only what they use. Unread count, device count and share text/stop icon updates are
 * passed, together with the view itself, to the shared MeetingBottomViewUpdater. Every other
 * interface method has an empty body or a fixed result.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.footer

import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomViewCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomViewUpdater
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.MeetingTabControlChildView
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

abstract class MeetingFootBaseView: MeetingTabControlChildView<IMeetingBottomViewCallBack>(),
    IMeetingBottomView {

    override fun setListener() {

    }

    /**
     * Returns null by default, so MeetingFootViewModel's menu lookups, such as for item 207, find
     * nothing unless a subclass overrides this.
     */
    override fun getMenuItemView(menuId: Int): MenuItemView? {
        return null
    }

    /**
     * Passes this view to the shared updater along with the values.
     */
    override fun updateUnreadNum(unreadNum: Int, type: Int, unreadMessageId: String?) {
        MeetingBottomViewUpdater.setUnreadNum(this, unreadNum, type, unreadMessageId)
    }

    override fun updateDevicesNum(devicesNum: Int) {
        MeetingBottomViewUpdater.setDevicesNum(this, devicesNum)
    }

    override fun updateShareTextAndStopIcon() {
        MeetingBottomViewUpdater.refreshShareTextAndStopIcon(this)
    }

    override fun updateShareBarVisible() {

    }

    override fun showShareStatusBar(visible: Boolean) {

    }

    override fun showChatRoomFragment() {

    }

    override fun dismissSharePanel() {

    }

    override fun updateHostChangePanel() {

    }

    override fun dismissOverMeetingDialog() {

    }

    override fun dismissMorePanel() {

    }

    override fun updateUnReadView(unReadCount: Int) {

    }

    override fun updateMemberCountView(newCount: Int) {

    }

    override fun dismissAllNativePanel() {

    }

    /**
     * Reports that no panel is open unless a subclass overrides this.
     */
    override fun hasDialogPanelShow(): Boolean {
        return false
    }

    override fun updateMorePopUpMenu() {

    }

    override fun notifyPDFShareModeChange(orientation: Int, mode: Int) {

    }

    override fun notifyWPPShareModeChange(mode: Int) {

    }

    /**
     * The flag is true when devices linked to the user should leave as well; the base view ignores
     * it.
     */
    override fun onClickLeaveMeeting(isLeaveWithLinkDevice: Boolean) {

    }

    override fun onClickOverMeetingBtn() {

    }
}
