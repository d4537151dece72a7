/*
 * Gathers SDK setup calls behind one object whose setters each return the same SpeechWrap, so
 * calls can be chained. Channel and UA values are forwarded to the shared MeetingSDKApp instance,
 * and the UA also goes to AppUtil. setWpsSid stores a non-empty sid, then always asks for user
 * info, privileges and SDK config to be reloaded. Construction and onDestroy only write a log
 * line.
 */
package cn.norvavio.yun.meetingsdk.speech

import android.text.TextUtils
import cn.norvavio.yun.meetingbase.util.AESUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.app.UserAccountManager
import cn.norvavio.yun.meetingsdk.net.ApiServer

class SpeechWrap {
    companion object {
        const val TAG = "SpeechWrap"
    }

    init {
        LogUtil.d(TAG, "SpeechWrap init")
    }

    fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
    }

    /**
     * 设置渠道
     *
     * @param channel
     * @return
     */
    fun setChannel(channel: String): SpeechWrap {
        LogUtil.d(TAG, "setChannel | channel=$channel")
        MeetingSDKApp.getInstance().setChannel(channel)
        return this
    }

    /**
     * 设置UA
     *
     * @param ua
     * @return
     */
    fun setUA(ua: String): SpeechWrap {
        LogUtil.d(TAG, "setUA | ua=$ua")
        // The UA is set in two places, AppUtil and the app instance, and both are updated on every
        // call.
        AppUtil.setUA(ua)
        MeetingSDKApp.getInstance().setMeetingUA(ua)
        return this
    }

    /**
     * 设置sk
     *
     * @param wpsSid
     * @return
     */
    fun setWpsSid(wpsSid: String?): SpeechWrap {
        try {
            LogUtil.d(TAG, "setWpsSid")
            if (!TextUtils.isEmpty(wpsSid)) {
                // Only this encoded form reaches the log; the raw sid is what gets stored.
                val encodeSid = AESUtil.defaultEncodeHex(wpsSid)
                LogUtil.w(TAG, "setWpsSid | encodeSid=$encodeSid")
                MeetingSDKApp.getInstance().setWpsSid(wpsSid)
            } else {
                LogUtil.w(TAG, "setWpsSid | wpsSid is null")
            }

            // 主动获取用户信息
            ApiServer.getInstance().apiUsersRefresh()
            // These reload calls run whether or not a new sid was stored, since they sit outside
            // the emptiness check.
            UserAccountManager.getInstance().getAccountInfo(true)

            MeetingSDKApp.getInstance().loadWpsPlusPrivilege()
            MeetingSDKApp.getInstance().updateSDKConfig()
        } catch (e: Exception) {
            // Any exception from storing or reloading is only logged, and the method still returns
            // this so a chain keeps going.
            LogUtil.w(TAG, "setWpsSid | failed: ${e.message}")
        }
        return this
    }
}
