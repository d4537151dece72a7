/*
 * Supplies do-nothing defaults for the bottom-view and menu-action callbacks, so a concrete
 * top-bar view only overrides the calls it needs. Three updates are not empty: the share text and
 * stop icon, the device count and the unread count each hand this view to
 * MeetingBottomViewUpdater, which does the work.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.childview

import android.view.View

import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomViewCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomViewUpdater
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

/**
 * 顶栏多功能视图的基类，为 IMeetingBottomView 提供默认的空实现
 */
abstract class TopBarMultiFuncBaseView : MeetingChildBaseView<IMeetingBottomViewCallBack>(),
    IMeetingBottomView, MenuActionCallback {

    /**
     * Registers no listeners; a subclass that needs click handling overrides this.
     */
    override fun setListener() {

    }

    override fun onClickOverMeetingBtn() {
    }

    override fun onClickLeaveMeeting(isLeaveWithLinkDevice: Boolean) {
    }

    /**
     * Uses this view as the updater's target, so every subclass gets the refresh without code of
     * its own.
     */
    override fun updateShareTextAndStopIcon() {
        MeetingBottomViewUpdater.refreshShareTextAndStopIcon(this)
    }

    override fun updateDevicesNum(devicesNum: Int) {
        MeetingBottomViewUpdater.setDevicesNum(this, devicesNum)
    }

    override fun showShareStatusBar(visible: Boolean) {

    }

    override fun updateMemberCountView(newCount: Int) {
    }

    override fun dismissSharePanel() {
    }

    override fun showChatRoomFragment() {
    }

    override fun updateMorePopUpMenu() {
    }

    override fun dismissMorePanel() {
    }

    override fun dismissAllNativePanel() {
    }

    /**
     * Always reports that no dialog panel is open, unless a subclass overrides it.
     */
    override fun hasDialogPanelShow(): Boolean {
        return false
    }

    override fun notifyPDFShareModeChange(orientation: Int, mode: Int) {
    }

    override fun notifyWPPShareModeChange(mode: Int) {
    }

    /**
     * Passes id, count and type unchanged to the shared updater.
     */
    override fun updateUnreadNum(id: Int, num: Int, type: String) {
        MeetingBottomViewUpdater.setUnreadNum(this, id, num, type)
    }

    override fun dismissOverMeetingDialog() {
    }

    override fun updateUnReadView(unReadCount: Int) {
    }

    override fun updateHostChangePanel() {
    }

    override fun updateShareBarVisible() {
    }

    override fun MenuCheckStatusChanged(menuId: Int, isChecked: Boolean, view: View?) {
    }

    /**
     * Returns null for every menu id; only a subclass that holds MenuItemView instances can return
     * one.
     */
    override fun getMenuItemView(menuId: Int): MenuItemView? {
        return null
    }
}
