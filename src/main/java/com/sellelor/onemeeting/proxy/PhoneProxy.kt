/*
 * Implements IPhoneProxy by keeping phone state locally: an enable flag, a login status, a
 * missed-call count and a list of OnPhoneSDKListener objects. Registering a listener immediately
 * reports the current missed-call count to it. Host status and meeting scheduling are read from
 * SDKProxyManager, while getMeetingServer and getShowRule defer to the interface's default
 * implementations.
 */
package com.sellelor.onemeeting.proxy

import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import com.sellelor.contact.api.IContactProxy
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.onemeeting.proxy.phone.IPhoneProxy
import com.sellelor.onemeeting.proxy.phone.LoginCallback

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

@FlowPreview
@ExperimentalCoroutinesApi
class PhoneProxy : IPhoneProxy {
    private var enablePhone = false
    private var loginStatus = LoginStatus.UNLOGIN
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while another thread iterates the
     * list, without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<IPhoneProxy.OnPhoneSDKListener>()
    private var missedCallCount = 0

    companion object {
        private const val TAG = "PhoneProxy"

        fun init(application: Application) {
        }

        fun getPhoneFragment(): Fragment {
            return Fragment()
        }
    }

    /**
     * Returns the value last passed to setEnablePhone, false until that is called.
     */
    override fun enablePhone(): Boolean {
        return enablePhone
    }

    override fun getMissedCallCount() {
    }

    /**
     * True only when loginStatus equals SUCCESS; UNLOGIN, LOGINING and FAILED all give false.
     */
    override fun isLogined(): Boolean {
        return loginStatus == LoginStatus.SUCCESS
    }

    override fun isPhoneFragment(fragment: Fragment?): Boolean {
        return false
    }

    override fun login(loginInfo: LoginInfo, callback: LoginCallback?) {

    }

    override fun logout() {

    }

    override fun makeCall(
        number: String,
        isVideo: Boolean,
        resultCallback: IContactProxy.ResultCallback?
    ) {

    }

    override fun refreshCallerIdList() {

    }

    /**
     * A listener already in the list is not added twice, but it still receives the current
     * missed-call count, for example 0 before any change, on every call.
     */
    override fun registerPhoneSdkListener(listener: IPhoneProxy.OnPhoneSDKListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        listener.onMissedCallCountChanged(missedCallCount)
    }

    override fun setApiHandler() {
    }

    override fun setCallInvitationUiStyle(style: IPhoneProxy.CallInvitationUiStyle) {

    }

    override fun setMissedCallAllRead() {

    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    override fun unregisterPhoneSdkListener(listener: IPhoneProxy.OnPhoneSDKListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    override fun transferMeeting(
        context: Context,
        uuid: String,
        isHost: Boolean,
        hostId: Long?,
        phoneCallInfoList: List<String>,
        isAutoRec: Boolean,
        isShowVideo: Boolean,
        isShowAudio: Boolean,
        callback: IPhoneProxy.Callback
    ) {

    }

    override fun scheduleMeeting(context: Context, contactId: String) {
        // Does nothing when SDKProxyManager has no meetingProxy.
        SDKProxyManager.meetingProxy?.scheduleMeeting(context, contactId)
    }

    override fun getMeetingServer(): String {
        return super.getMeetingServer()
    }

    override fun isMeetingHost(): Boolean {
        // Gives false when no login info is set.
        return SDKProxyManager.loginInfo?.isMeetingHost ?: false
    }

    override fun getShowRule(): String? {
        return super.getShowRule()
    }

    override fun setEnablePhone(enable: Boolean) {
        enablePhone = enable
    }

    /**
     * Login states that isLogined checks, with SUCCESS the only one counted as logged in.
     */
    enum class LoginStatus {
        UNLOGIN,
        LOGINING,
        SUCCESS,
        FAILED
    }
}
