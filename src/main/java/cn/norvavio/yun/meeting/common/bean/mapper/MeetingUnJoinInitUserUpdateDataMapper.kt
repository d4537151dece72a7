/*
 * Turns an unjoined-user update notification into a MeetingUnjoinedUser and applies it to the
 * unjoined-user store in DataEngine.dataHelper according to the notification's action. It then
 * copies the user into the UserUpdate object with userType set to 1. The store is changed before
 * busData is filled, so the store already reflects the update when mapper returns.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.server.UnjoinUserUpdateNotification.UnjoinUserUpdateNotificationData
import cn.norvavio.yun.meeting.common.data.engine.DataEngine

open class MeetingUnJoinInitUserUpdateDataMapper :
    NotifyDataMapper<UnjoinUserUpdateNotificationData, UserUpdateBus, UserUpdateBus.UserUpdate>() {


    /**
     * Action 2 removes the stored user with the same unique ID, 0 updates it only if present, and
     * 1 updates it or adds user; any other action, a null user or a null dataHelper changes
     * nothing.
     */
    open fun updateUnjoinUserFromUnjoinUserUpdateNotification(
        action: Long = 0,
        wpsUserID: Long = 0,
        user: MeetingUnjoinedUser?
    ) {
        if (user == null) {
            return
        }
        val userUniqueId = user.uniqueId ?: ""
        // action 2: remove the stored user
        if (2 == action.toInt()) {
            var oldUser = DataEngine.dataHelper?.getUnjoinedUser(userUniqueId)
            if (oldUser != null) {
                oldUser.uniqueId?.let {
                    DataEngine.dataHelper?.removeUnjoinedUser(it)
                }
            }
        } else if (0 == action.toInt()) {
            // action 0: update the stored user if present
            val oldUser = DataEngine.dataHelper?.getUnjoinedUser(userUniqueId)
            if (oldUser != null) {
                // The stored object is kept and given user's values through copyProperties instead
                // of being replaced.
                oldUser.copyProperties(user)
            }
        }
        // action 1: update the stored user or add it
        if (1 == action.toInt()) {
            var oldUser = DataEngine.dataHelper?.getUnjoinedUser(userUniqueId)
            if (oldUser != null) {
                oldUser.copyProperties(user)
            } else {
                DataEngine.dataHelper?.putUnjoinedUser(user)
            }
        }
    }

    override fun map(
        serverData: UnjoinUserUpdateNotificationData,
        busData: UserUpdateBus.UserUpdate
    ): Boolean {
        var userTemp: MeetingUnjoinedUser? = null;
        val wsUser = serverData.user
        if (wsUser != null) {
            userTemp = MeetingUnjoinedUser.createFromWS(wsUser)
        }
        // Falls back to a user built from only wpsUserID and user_unique_id when the notification
        // carries no user or createFromWS gives null.
        if (userTemp == null) {
            val userUniqueId = serverData.user_unique_id ?: ""
            userTemp = MeetingUnjoinedUser(
                serverData.wpsUserID,
                userUniqueId
            )
        }
        updateUnjoinUserFromUnjoinUserUpdateNotification(
            serverData.action,
            serverData.wpsUserID,
            userTemp
        )
        // userType 1 is set on the object returned by copy, and only if that object is not null;
        // map reports true in every case.
        busData.copy(userTemp)?.apply {
            userType = 1
        }
        return true
    }

    override fun createBusData(): UserUpdateBus.UserUpdate {
        return UserUpdateBus.UserUpdate()
    }

    override fun createNotifyData(): UserUpdateBus {
        return UserUpdateBus()
    }

}
