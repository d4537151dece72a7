/*
 * Gives empty or neutral implementations of the IMeetingBodyView methods listed here, so concrete
 * content views only override the callbacks they use. Methods returning Unit do nothing. Boolean
 * queries answer false, and the visible-rect query returns a zero-size Rect.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.content

import android.graphics.Rect
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.MeetingTabControlChildView

/**
 * @Description 新版本主内容区基类
 */
abstract class MeetingContentBaseView : MeetingTabControlChildView(), IMeetingBodyView {
    override fun showMeetingView() {
    }

    override fun hideMeetingView() {
    }

    override fun evaluateJavascript(js: String) {
    }

    override fun setUA(ua: String) {
    }

    /**
     * Returns false, so a back press is reported as not handled by this view.
     */
    override fun handleBack() = false

    override fun refreshDocWebView() {
    }

    override fun handleEvent(event: String, params: Map<*, *>) {
    }

    override fun videoFullscreen(enable: Boolean) {
    }

    override fun screenShareFullscreen(enable: Boolean) {
    }

    override fun docFullscreen(enable: Boolean) {
    }

    override fun shareBarVisibleChange(isShow: Boolean) {
    }

    override fun isAsidePanelOpened() = false

    /**
     * Returns a new zero-size Rect on each call unless a subclass supplies the real area.
     */
    override fun getRecycleViewValidateRect(): Rect = Rect()

    override fun doFullscreenHandler() {
    }

    override fun notifyFileLoaded() {
    }

    override fun notifyFileDisplaySync(sync: Boolean) {
    }

    /**
     * Returns false for any ratio, so by default no screen-share view update is requested.
     */
    override fun mustUpdateScreenShareView(ratioWidth: Int, ratioHeight: Int) = false

    override fun updateScreenShareView() {
    }

    override fun enterContentShareItem() {
    }

    override fun setDocFollowViewVisible(visible: Boolean) {
    }

    override fun openDocFile(meetingFile: MeetingFileBus.MeetingFile) {
    }

    override fun notifyFileChanged() {
    }

    override fun resetScreenShareData() {
    }

    override fun fileShareSwitchStatus(on: Boolean, meetingFile: MeetingFileBus.MeetingFile) {
    }

    override fun triggerDocFollow() {
    }

    override fun updateListItemRenderMode(agoraId: Int) {
    }
}
