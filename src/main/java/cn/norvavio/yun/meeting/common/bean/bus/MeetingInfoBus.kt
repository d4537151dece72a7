/*
 * Holds meeting details as a bus payload and converts them back into a server-side meeting bean.
 * MeetingInfo fields have internal setters and defaults until filled. createSimpleMeetingBean
 * builds a fresh MeetingGetInfoResponse.Meeting from a MeetingInfo, carrying over most fields,
 * while toString logs the refresh type through LogHelper.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.debug.LogHelper
import java.io.Serializable

class MeetingInfoBus: NotifyBeanBus<MeetingInfoBus.MeetingInfo>() {

    class MeetingInfo: Serializable{
        var accessCode: String? = null
            internal set
        var roomId: String? = null
            internal set
        var startTime: Long = 0
            internal set
        var link: MeetingGetInfoResponse.MeetingLink? = null
            internal set
        var meetingBooking: MeetingGetInfoResponse.MeetingBooking? = null
            internal set
        var chatId: Long = 0
            internal set
        var meetingTheme: String? = null
            internal set
        var wpsUserId: String? = null
            internal set
        var telephones: List<MeetingGetInfoResponse.Telephones>? = null
            internal set
        /**
         * Stays at 300 unless set, and that value is what createSimpleMeetingBean passes on.
         */
        var maxUserCountLimit: Int = 300
            internal set

        /**
         * Neither this nor telephones is copied by createSimpleMeetingBean.
         */
        var itemUpdateType: Int = 0
            internal set

        /**
         * telephones is left out of the text, and itemUpdateType is shown as the text
         * LogHelper.getRefreshType returns instead of the raw number.
         */
        override fun toString(): String {
            return "MeetingInfo(accessCode=$accessCode, roomId=$roomId, " +
                    "startTime=$startTime, link=$link, meetingBooking=$meetingBooking, " +
                    "chatId=$chatId, maxUserCountLimit=$maxUserCountLimit, " +
                    "meetingTheme=$meetingTheme, wpsUserId=$wpsUserId, " +
                    "itemUpdateType=${LogHelper.getRefreshType(itemUpdateType)})"
        }

    }

    companion object {

        /**
         * Builds a new Meeting on each call; link and meetingBooking are assigned by reference, so
         * the bean and the MeetingInfo share those objects.
         */
        fun createSimpleMeetingBean(meetingInfo: MeetingInfo) = MeetingGetInfoResponse.Meeting().apply {
            this.accessCode = meetingInfo.accessCode
            this.roomId = meetingInfo.roomId
            this.startTime = meetingInfo.startTime
            this.link = meetingInfo.link
            this.meetingBooking = meetingInfo.meetingBooking
            this.chatId = meetingInfo.chatId
            this.maxUserCountLimit = meetingInfo.maxUserCountLimit
            this.meetingTheme = meetingInfo.meetingTheme
            this.wpsUserId = meetingInfo.wpsUserId
        }

    }

}
