package cn.norvavio.yun.meetingsdk.chatcall.page.base

import android.app.Service
import android.widget.ImageView

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingBaseActivity
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

/**
 * The hooks up to setStatusBarColor stay open with do-nothing defaults; from confirmExitMeeting on
 * they are final.
 */
open class ChatCallMainBaseActivity: MeetingBaseActivity(), IWebMeetingCallback {

    /**
     * Final, so every subclass returns this same value.
     */
    final override fun getRtcNativeLibraryDir(): String {
        return ""
    }

    override fun meetingMinimized(info: String ?) {
    }

    override fun loadImage(
        url: String,
        target: ImageView,
        placeholder: Int,
    ) {
    }

    override fun checkSelfPermission(
        permission: String,
        requestCode: Int,
        request: Boolean,
    ): Boolean {
        // Reports false for every permission unless a subclass overrides it; no request is made
        // here.
        return false
    }

    override fun onWebMeetingExit() {
    }

    override fun setSystemUIFullscreen(fullscreen: Boolean) {
    }

    override fun startForeground(service: Service ?): Boolean {
        return false
    }

    override fun startForeground(service: Service ?, appId: Int ?): Boolean {
        return false
    }

    override fun keepScreenOn(on: Boolean) {
    }

    override fun setScreenOrientation(orientation: Int) {
    }

    override fun setStatusBarColor(
        color: String,
        isLight: Boolean,
    ) {
    }
    /**
     * The runnable is never run, and the result is always false.
     */
    final override fun confirmExitMeeting(runnable: Runnable ?): Boolean {
        return false
    }

    final override fun joinMeetingSuccess(info: String ?) {
    }

    final override fun leaveOrExitMeeting() {
    }

    final override fun logout() {
    }

    final override fun onEvent(
        eventName: String,
        params: HashMap<String, Any> ?,
    ): Boolean {
        return false
    }

    final override fun openPaymentPage() {
    }

    final override fun scanCode() {
    }

    final override fun setStatusBarVisible(visible: Boolean) {
    }

    // region 单独分享部分
    final override fun singleShare(
        shareLinkBean: ShareLinkBean,
        data: String,
    ) {
    }
    // endregion
}
