/*
 * Carries screen-share state as a bus event: the serializable Data payload travels under one of
 * the companion's event names, which fall into bus_, response_ and notify_ groups. Data's setters
 * are internal, so code outside the module can read but not change a received payload.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import java.io.Serializable

class ScreenShareBeanBus(event: String? = "") : NotifyBeanBus<ScreenShareBeanBus.Data>(event) {
    class Data : Serializable {
        var isShareIng = false//是否有人正在屏幕共享
            internal set
        var isLocalShareIng = false//是否播自己 正在屏幕共享
            internal set
        var token: String? = null
            internal set
        var channelName: String? = null
            internal set
        /**
         * -1 and -1L mean no RTC or WPS user id has been set.
         */
        var rtcUserId: Int = -1
            internal set
        var wpsUserId: Long = -1L
            internal set
        /**
         * Defaults to an empty string rather than null, unlike token and channelName, so a null
         * check alone does not detect a missing sharer.
         */
        var userId: String? = ""//共享者Id
            internal set
        override fun toString(): String {
            return "Data(isShareIng=$isShareIng, isLocalShareIng=$isLocalShareIng, token=$token, channelName=$channelName, rtcUserId=$rtcUserId, wpsUserId=$wpsUserId, userId=$userId)"
        }

    }

    companion object {
        const val BUS_SHARE_USER_CHANGE = "bus_share_user_change"
        const val BUS_END_SHARE = "bus_end_share"
        const val BUS_START_SHARE = "bus_start_share"

        /**
         * 共享状态改变通知
         */
        const val RESPONSE_SCREEN_SHARE_STATE_CHANGE = "response_screen_share_state_change"

        const val RESPONSE_SCREEN_SHARE_RE_GET_TOKEN = "response_screen_share_re_get_token"

        const val RESPONSE_SCREEN_SHARE_JOIN_RTC = "response_screen_share_join_rtc"

        const val RESPONSE_SCREEN_SHARE_LEAVEL = "response_screen_share_leavel"


        const val NOTIFY_SCREEN_SHARE_STATE_CHANGE = "notify_screen_share_state_change"

        /**
         * 通知屏幕共享切换用户
         */
        const val NOTIFY_SCREEN_SHARE_USER_SWITCH = "notify_screen_share_user_switch"
    }
}
