/*
 * Gives view-pager pages that show meeting users a shared base. It fills in IMeetingBodyView and
 * MeetingUserUpdateCallBlack with defaults, so subclasses override only what they use. Session
 * lookups go through the sessionManager of the inherited meetingData, and getSessionManager is
 * open so a subclass can supply another one. Every share, document, web-view and fullscreen
 * callback is empty, and every Boolean query returns false.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyViewCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.MeetingUserUpdateCallBlack

abstract class VPMeetingUserBaseFragment : MeetingViewPageChildView<IMeetingBodyViewCallBack>(), IMeetingBodyView, MeetingUserUpdateCallBlack {
    /**
     * Returning false reports the back press as not handled by this page.
     */
    override fun handleBack(): Boolean {
        return false
    }

    /**
     * Render-mode updates for a single user are ignored by default.
     */
    override fun updateListItemRenderMode(agoraId: Int) {

    }

    /**
     * Reports no aside panel, so callers treat this page as having none open.
     */
    override fun isAsidePanelOpened(): Boolean {
        return false
    }

    /**
     * Both session getters below go through this method, so an override changes where they look.
     */
    open fun getSessionManager(): SessionManager? {
        return meetingData.sessionManager
    }

    /**
     * Yields null either when there is no session manager or when the manager has no video session
     * for agoraId.
     */
    open fun getVideoSession(agoraId: Int): VideoSession? {
        var subSession: VideoSession? = null
        if (getSessionManager() != null) {
            subSession = getSessionManager()!!.getVideoSession(agoraId)
        }
        return subSession
    }

    /**
     * Same lookup as getVideoSession, for the audio session of agoraId, and null in the same two
     * cases.
     */
    open fun getAudioSession(agoraId: Int): AudioSession? {
        var audioSession: AudioSession? = null
        if (getSessionManager() != null) {
            audioSession = getSessionManager()!!.getAudioSession(agoraId)
        }
        return audioSession
    }

    /**
     * From here on, the share, document, web-view and fullscreen callbacks do nothing. A page
     * reacts to them only by overriding them.
     */
    override fun updateScreenShareView() {
    }

    override fun updateDocTimeView(time: String?) {
    }

    override fun setIvDocFollow(follow: Boolean) {
    }

    override fun onClickShareDoc() {
    }

    override fun enterSelectedShareItem() {
    }

    override fun onClickLocalSharingScreenHintContainer() {
    }

    /**
     * With false here, callers see no share as open on this page.
     */
    override fun isShareOpened(): Boolean {
        return false
    }

    override fun removeVideoView() {
    }

    // The grid and the local tile follow the user and device observers of the page itself.
    override fun refreshGridItem(refresh: Boolean) {
    }

    /**
     * Changes to the local audio status are not reflected by this base.
     */
    override fun notifyLocalAudioStatusChange() {
    }

    override fun setDocFollowViewVisible(visible: Boolean) {

    }

    override fun triggerDocFollow() {

    }


    override fun hideMeetingView() {

    }

    override fun showMeetingView() {

    }

    override fun doFullscreenHandler() {

    }

    /**
     * The user-agent string and scripts below are dropped, since this base holds no web view.
     */
    override fun setUA(ua: String?) {

    }

    override fun evaluateJavascript(script: String?) {

    }

    override fun refreshDocWebView() {

    }

    /**
     * Opening a document file is ignored, whatever file is passed, null included.
     */
    override fun openDocFile(file: MeetingFileBus.MeetingFile?) {

    }

    override fun docFullscreen(fullScreen: Boolean) {

    }

    override fun resetScreenShareData() {

    }

    override fun fileShareSwitchStatus(open: Boolean, curFile: MeetingFileBus.MeetingFile?) {

    }

    override fun screenShareSwitchStatus(on: Boolean) {

    }

    override fun notifyFileDisplaySync(display: Boolean) {

    }

    override fun hideWebView() {

    }

    override fun screenShareFullscreen(fullScreen: Boolean) {

    }

    override fun notifyFileLoaded() {

    }

    override fun notifyFileChanged() {

    }

    override fun enterScreenShareView() {

    }

    override fun enterDocShareView() {

    }

    override fun enterContentShareItem() {

    }

    override fun shareBarVisibleChange(isShow: Boolean) {

    }

    /**
     * Returns false for any width and height, so this base never asks for a screen-share view
     * update.
     */
    override fun mustUpdateScreenShareView(width: Int, height: Int): Boolean {
        return false
    }

}
