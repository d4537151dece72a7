/*
 * Base bus event for user messages. It carries a SimpleUser plus flags that tell which identifiers
 * changed. The event name comes from a subclass, or is empty with the no-arg constructor, and the
 * companion names host, creator and speaker changes. SimpleUser is a Serializable snapshot filled
 * from a MeetingUserBean or a WSUserBean, and combUserUniqueKey gives its identity key.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.text.TextUtils
import android.util.Log

import cn.norvavio.yun.meeting.common.bean.server.WSUserBean

import java.io.Serializable

open class BaseUserBus(busEvent: String) :
    NotifyBeanBus<BaseUserBus.SimpleUser>(busEvent) {

    /**
     * These flags start false and can be set only from inside this module.
     */
    var userIdChanged = false
        internal set

    var wpsUserIdChanged = false
        internal set

    var uniqueIdChanged = false
        internal set

    constructor() : this("")

    /**
     * uniqueIdChanged is not included in this text.
     */
    override fun toString(): String {
        return super.toString() + "BaseUserBus(userIdChanged=$userIdChanged, wpsUserIdChanged=$wpsUserIdChanged" +
                ")"
    }

    class SimpleUser : Serializable {
        var userId = ""
            internal set
        var wpsUserId = -1L
            internal set
        var meetingRoomId = -1L
            internal set
        var userName: String? = ""
            internal set
        var uniqueId: String? = ""
            internal set

        override fun toString(): String {
            return "SimpleUser(wpsUserId=$wpsUserId, userId='$userId')"
        }

        // 判断两个用户是否同一个人
        val combUserUniqueKey: String
            get() = if (TextUtils.isEmpty(uniqueId)) {
                // Example: uniqueId null, wpsUserId -1 and meetingRoomId 8 give "8". If both ids
                // are not positive, the key is "", so two such users get equal keys.
                if (wpsUserId > 0) {
                    "$wpsUserId"
                } else if (meetingRoomId > 0) "$meetingRoomId" else ""
            } else {
                uniqueId ?: ""
            }


        /**
         * Returns this so calls can be chained. A null source changes nothing and returns the same
         * instance.
         */
        fun copyProperties(copyUser: MeetingUserBean?): SimpleUser {
            if (copyUser == null) return this

            Log.d(TAG, "copyProperties")
            userId = copyUser.userId ?: ""
            wpsUserId = copyUser.wpsUserId
            meetingRoomId = copyUser.meetingRoomId
            userName = copyUser.name
            uniqueId = copyUser.uniqueId
            return this
        }

        /**
         * Unlike the MeetingUserBean overload, this returns nothing. A null source leaves every
         * field as it was, and a null userId is stored as "".
         */
        fun copyProperties(
            copyUser: WSUserBean?
        ) {
            if (copyUser == null) return

            Log.d(TAG, "copyProperties")
            userId = copyUser.userId ?: ""
            wpsUserId = copyUser.wpsUserId
            meetingRoomId = copyUser.meetingRoomId
            // A non-empty contactName takes priority over name.
            userName = if (!TextUtils.isEmpty(copyUser.contactName)) copyUser.contactName else copyUser.name
            uniqueId = copyUser.uniqueId
        }
    }

    companion object {
        const val TAG = "BaseUserBus"
        const val HOST_CHANGE = "host.change"
        const val CREATOR_CHANGE = "creator.change"
        const val SPEAKER_CHANGE = "speaker.change"
    }
}
