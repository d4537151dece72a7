/*
 * Gives call pages a host activity that fills every IWebMeetingCallback entry with an empty body
 * or a fixed return, so no host capability is provided by default. The methods up to
 * setStatusBarColor stay open for subclasses to override, for example image loading, permissions,
 * foreground service, screen orientation and status bar colour. The rest are final, covering
 * meeting lifecycle, events, payment, scanning, protocols, contacts, accounts, web pages and
 * sharing, so every call-page activity keeps them empty. Callbacks passed in are never invoked.
 */
package cn.norvavio.yun.meetingsdk.chatcall.page.base

import android.app.Service
import android.webkit.ValueCallback
import android.widget.ImageView

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingBaseActivity
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

open class ChatCallMainBaseActivity: MeetingBaseActivity(), IWebMeetingCallback {

    /**
     * Final with a fixed return, so no subclass can supply its own native library directory.
     */
    final override fun getRtcNativeLibraryDir(): String {
        return ""
    }

    /**
     * This starts the open part. A subclass that needs real behaviour overrides these, and it can
     * leave any it does not need.
     */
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
        // Returns false whatever the request flag says. No permission is checked or requested, and
        // requestCode is ignored.
        return false
    }

    override fun onWebMeetingExit() {
    }

    override fun setSystemUIFullscreen(fullscreen: Boolean) {
    }

    /**
     * Both startForeground overloads return false and do nothing with the service, so no
     * foreground start happens unless a subclass overrides them.
     */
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
     * This starts the final part. It returns false and never runs the runnable, so any exit step
     * passed in here is dropped.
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
        // Every event name reports false, and params is ignored.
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

    // region 通话页不提供的宿主能力：协议、通讯录、账号、网页与分享入口
    final override fun forProtocolPage() {}
    final override fun forPrivacyProtocolPage() {}
    /**
     * Returns false and never calls callBack, so no contact selection ever comes back to the
     * caller.
     */
    final override fun openContactsSelectWidget(multi: Boolean, historyUIds: List<Long>?, callBack: IContactsCallBack?): Boolean = false
    final override fun openUrl(url: String?) {}
    final override fun openHostWebView(url: String?) {}
    final override fun inviteMembersJoinMeeting(userIds: List<Long>?, topic: String?): Boolean = false
    final override fun loginOtherAccount() {}
    /**
     * The ValueCallback is never invoked, so a caller that waits for the account count gets no
     * reply.
     */
    final override fun getAccountNum(accountNum: ValueCallback<Int>?) {}
    final override fun logoutOneAccount(userId: Int, accountId: Int): Boolean = false
    final override fun openLogOutDialog() {}
    final override fun isDisableInMeeting(): Boolean = false
    final override fun openAccountSwitchDialog() {}
    /**
     * Always null, and setWpsSids discards its argument, so a value that is set can never be read
     * back.
     */
    final override fun getWpsSids(): String? = null
    final override fun setWpsSids(wpsSids: String?) {}
    final override fun notifyProtocolUpdate(protocolBean: PublicAgreementBean?) {}
    final override fun callBackEnterMeetingState(enterMeetingStateBean: EnterMeetingStateBean?) {}
    final override fun isTab(): Boolean = false
    // endregion
}
