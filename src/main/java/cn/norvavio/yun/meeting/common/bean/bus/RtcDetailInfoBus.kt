/*
 * Bus message carrying RTC session details in a serializable RtcInfo. The payload holds the app
 * id, token, channel name, encryption settings, push stream limit, proxy and access point.
 * RTC_TOKEN_GET and RTC_TOKEN_RENEW are its event name constants.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint
import java.io.Serializable

open class RtcDetailInfoBus(eventName: String) :
    NotifyBeanBus<RtcDetailInfoBus.RtcInfo>(eventName) {

    constructor() : this("")


    class RtcInfo : Serializable {

        var localAgoraUid = -1L
            internal set

        var agoraAppId: String? = null
            internal set
        var agoraToken: String? = null
            internal set
        var currentAgoraChannelName: String? = null
            internal set
        var encryptionMode: String? = null
            internal set
        var encryptionSecret: String? = null
            internal set
        // Defaults to 15 until it is set from within the module.
        var maxPushStreamCount = 15
            internal set
        var cloudProxy: CloudProxy? = null
            internal set
        // Null means the value was never set, which is separate from false.
        var domainLimit: Boolean? = null
            internal set
        // Starts as a new LocalAccessPoint rather than null, though the nullable type still allows
        // null.
        var localAccessPoint: LocalAccessPoint? = LocalAccessPoint()
            internal set


        override fun toString(): String {
            return "RtcInfo(localAgoraUid=$localAgoraUid, agoraAppId=$agoraAppId, agoraToken=$agoraToken, currentAgoraChannelName=$currentAgoraChannelName, encryptionMode=$encryptionMode, encryptionSecret=$encryptionSecret, maxPushStreamCount=$maxPushStreamCount, localAccessPoint=$localAccessPoint, cloudProxy=$cloudProxy , domainLimit=$domainLimit)"
        }


    }

    companion object {
        const val RTC_TOKEN_GET = "rtc_token_get" // 获取
        const val RTC_TOKEN_RENEW = "rtc_token_renew" // 更新
    }
}
