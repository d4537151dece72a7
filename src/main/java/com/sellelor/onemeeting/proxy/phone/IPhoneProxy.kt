/*
 * Defines the phone feature contract on top of IContactProxy. It covers login and logout with
 * LoginInfo and an optional LoginCallback, missed-call state, and transferring a phone meeting
 * with its outcome reported to Callback. Events reach OnPhoneSDKListener objects added and removed
 * through the register and unregister methods. getMeetingServer defaults to an empty string, while
 * the other IContactProxy overrides simply call the parent default. The companion holds the
 * permission codes 510 to 512.
 */
package com.sellelor.onemeeting.proxy.phone

import android.content.Context

import androidx.fragment.app.Fragment

import com.sellelor.contact.api.IContactProxy
import com.sellelor.onemeeting.ext.LoginInfo

interface IPhoneProxy : IContactProxy {

    /**
     * Implementations that do not override this report an empty server string.
     */
    override fun getMeetingServer(): String {
        return ""
    }

    /**
     * Returns nothing; the listener interface below has a callback that carries a missed-call
     * count.
     */
    fun getMissedCallCount()

    override fun enablePhone(): Boolean {
        return super.enablePhone()
    }

    override fun getShowRule(): String? {
        return super.getShowRule()
    }

    fun isLogined(): Boolean

    fun isPhoneFragment(fragment: Fragment?): Boolean

    /**
     * callback defaults to null, so a login can be started without asking for a result.
     */
    fun login(loginInfo: LoginInfo, callback: LoginCallback? = null)

    fun logout()

    fun refreshCallerIdList()

    fun registerPhoneSdkListener(listener: OnPhoneSDKListener)

    fun setApiHandler()

    fun setCallInvitationUiStyle(uiStyle: CallInvitationUiStyle)

    override fun setEnablePhone(state: Boolean) {
        super.setEnablePhone(state)
    }

    fun setMissedCallAllRead()

    fun unregisterPhoneSdkListener(listener: OnPhoneSDKListener)

    /**
     *转移电话会议
     *@param uuid 电话会议uuid
     *@param isHost 是否为主持人
     *@param hostId 主持人id
     *@param phoneCallInfoList 参会人、主持人电话号码列表
     *@param isAutoRec 是否为主持人自动录制
     *@param isShowVideo 是否显示视频
     *@param isShowAudio 是否显示音频
     *@param callback 外部结果回调
     */
    fun transferMeeting(
        context: Context,
        uuid: String,
        isHost: Boolean,
        hostId: Long? = null,
        phoneCallInfoList: List<String>,
        isAutoRec: Boolean = false,
        isShowVideo: Boolean = true,
        isShowAudio: Boolean = true,
        callback: Callback
    )

    /**
     * These are the two values accepted by setCallInvitationUiStyle.
     */
    enum class CallInvitationUiStyle {
        FLOATING_WINDOW, FULLSCREEN_WINDOW
    }

    /**
     * 转移电话会议结果回调
     */
    interface Callback {
        /**
         * 成功
         */
        fun success()

        /**
         * 失败
         */
        fun failed(code: String, message: String)
    }

    /**
     * Added through registerPhoneSdkListener and removed through unregisterPhoneSdkListener.
     */
    interface OnPhoneSDKListener {
        fun onMissedCallCountChanged(count: Int)

        fun onCallStatusCode(code: Int)
    }

    companion object {
        /**
         * 话机权限类型
         */
        const val SITE_DISABLED = 510 /* 站点无该权限 */
        const val USER_DISABLED = 511 /* 用户无该权限 */
        const val OUT_OF_CREDIT = 512 /* 通话余额不足，无法通话 */
    }

}
