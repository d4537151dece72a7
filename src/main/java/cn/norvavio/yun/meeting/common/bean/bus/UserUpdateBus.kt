/*
 * Carries a user add, update or delete event over the notify bus, with a serializable UserUpdate
 * payload. The payload is filled from a joined or unjoined meeting user bean, and it exposes a
 * combined key that picks the first available identifier. All setters are internal, so only this
 * module can fill the payload, either through copy or by direct assignment.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.text.TextUtils
import java.io.Serializable

class UserUpdateBus : NotifyBeanBus<UserUpdateBus.UserUpdate> {
    constructor(busEvent: String?) : super(busEvent)
    constructor() : this("")

    class UserUpdate : Serializable {

        @Retention(AnnotationRetention.RUNTIME)
        annotation class MeetingUserType
        companion object {
            const val JOINED_USER = 0

            const val UN_JOINED_USER = 1
        }

        // The user type is either JOINED_USER or UN_JOINED_USER. Neither copy overload sets it, so
        // callers must assign it separately.
        @MeetingUserType
        var userType = JOINED_USER
            internal set
        @UserUpdateType
        var itemUpdateType = 0
            internal set
        var wpsUserId: Long = 0
            internal set
        var meetingRoomId: Long = 0
            internal set
        var userId: String? = null
            internal set
        var agoraUserId = 0
            internal set
        var screenAgoraUserId = 0
            internal set
        // The old Agora ids are never written by either copy, so they stay 0 unless the caller
        // assigns them.
        var oldAgoraUserId = 0
            internal set
        var oldScreenAgoraUserId = 0
            internal set
        var uniqueId: String? = null
            internal set

        // Overwrites the identity fields in place and returns the same instance for chaining. A
        // null bean leaves everything unchanged. The type fields and old ids are not touched.
        fun copy(userBean: MeetingUserBean?): UserUpdate {
            if (userBean == null) return this
            wpsUserId = userBean.wpsUserId
            userId = userBean.userId
            agoraUserId = userBean.agoraUserId
            screenAgoraUserId = userBean.screenAgoraUserId
            meetingRoomId = userBean.meetingRoomId
            uniqueId = userBean.uniqueId
            return this
        }

        // Sets only wpsUserId and uniqueId. Fields written by an earlier copy of a joined user
        // keep their values.
        fun copy(userBean: MeetingUnjoinedUser?): UserUpdate {
            if (userBean == null) return this
            wpsUserId = userBean.wpsUserId
            uniqueId = userBean.uniqueId
            return this
        }

        // The output includes the computed combined key, so it reflects the
        // resolvedCombUserUniqueKey fallback order.
        override fun toString(): String {
            return "UserUpdate(userType=$userType, itemUpdateType=$itemUpdateType, wpsUserId=$wpsUserId," +
                    " meetingRoomId=$meetingRoomId, userId=$userId, agoraUserId=$agoraUserId, " +
                    "screenAgoraUserId=$screenAgoraUserId, oldAgoraUserId=$oldAgoraUserId," +
                    " oldScreenAgoraUserId=$oldScreenAgoraUserId, uniqueId=$uniqueId," +
                    " combUserUniqueKey='${getCombUserUniqueKey()}')"
        }

        var resolvedCombUserUniqueKey: String? = null
            internal set

        /**
         * Key of the user: the resolved key if set, else uniqueId, else wpsUserId, else meetingRoomId.
         */
        fun getCombUserUniqueKey(): String {
            // Example: resolved key empty, uniqueId null, wpsUserId 0 and meetingRoomId 42 gives
            // "42". If every source is empty or not positive, the result is "".
            return if (!TextUtils.isEmpty(resolvedCombUserUniqueKey)) resolvedCombUserUniqueKey
                ?: "" else if (TextUtils.isEmpty(uniqueId)) {
                if (wpsUserId > 0) {
                    wpsUserId.toString()
                } else if (meetingRoomId > 0) {
                    meetingRoomId.toString()
                } else ""
            } else uniqueId ?: ""

        }
    }

    companion object {
        /**
         * These strings are passed as busEvent to tell apart the kind of change.
         */
        const val ADD_USER = "add.user"
        const val UPDATE_USER = "update.user"
        const val DELETE_USER = "delete.user"

        @Retention(AnnotationRetention.RUNTIME)
        annotation class UserUpdateType
    }
}
