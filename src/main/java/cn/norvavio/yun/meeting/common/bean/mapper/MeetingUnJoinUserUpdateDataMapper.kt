/*
 * Turns an unjoined-user update notification into a bus update. `map` builds a
 * `MeetingUnjoinedUser` from the notification's user payload, or from its wpsUserID and unique id
 * when there is no payload. It applies that user to the unjoined-user cache in
 * `DataEngine.dataHelper`, then copies it into the bus record with userType 1. `map` always
 * returns true.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.server.UnjoinUserUpdateNotification
import cn.norvavio.yun.meeting.common.data.engine.DataEngine

open class MeetingUnJoinUserUpdateDataMapper :
    NotifyDataMapper<UnjoinUserUpdateNotification.UnjoinUserUpdateNotificationData, UserUpdateBus, UserUpdateBus.UserUpdate>() {

    /**
     * Applies an unjoined-user change to the cached data:
     * action 2 removes the user, 0 updates an existing user, 1 updates or adds the user.
     */
    open fun updateUnjoinUserFromUnjoinUserUpdateNotification(
        action: Long = 0,
        wpsUserID: Long = 0,
        user: MeetingUnjoinedUser?
    ) {
        // A null user changes nothing. A missing uniqueId becomes the empty string, which is then
        // used as the cache lookup key.
        user ?: return
        val uniqueId = user.uniqueId ?: ""

        when (action.toInt()) {
            // Removal looks up the cached entry and removes it by that entry's own uniqueId; if
            // that id is null, it returns without removing. The return also keeps action 2 from
            // reaching the insert branch below.
            2 -> {
                val data = DataEngine.dataHelper?.getUnjoinedUser(uniqueId)
                if (data != null) {
                    DataEngine.dataHelper?.removeUnjoinedUser(data.uniqueId ?: return)
                }
                return
            }

            // Action 0 only refreshes a user already cached. An unknown uniqueId is ignored and no
            // entry is created.
            0 -> {
                DataEngine.dataHelper?.getUnjoinedUser(uniqueId)?.copyProperties(user)
            }
        }
        // Action 1 is an upsert: a cached entry gets the new properties copied in, and an unknown
        // uniqueId is put as a new entry. Any other action value, such as 3, changes nothing.
        if (1 == action.toInt()) {
            val data = DataEngine.dataHelper?.getUnjoinedUser(uniqueId)
            if (data != null) {
                data.copyProperties(user)
            } else {
                DataEngine.dataHelper?.putUnjoinedUser(user)
            }
        }
    }

    override fun map(
        serverData: UnjoinUserUpdateNotification.UnjoinUserUpdateNotificationData,
        busData: UserUpdateBus.UserUpdate
    ): Boolean {
        // When the notification carries no user, the fallback user holds only wpsUserID and
        // user_unique_id, so any update built from it has no other fields.
        var unljoin: MeetingUnjoinedUser? = serverData.user?.let { MeetingUnjoinedUser.createFromWS(it) }
        if (unljoin == null) {
            unljoin = MeetingUnjoinedUser(serverData.wpsUserID, serverData.user_unique_id ?: "")
        }
        updateUnjoinUserFromUnjoinUserUpdateNotification(
            serverData.action,
            wpsUserID = serverData.wpsUserID,
            unljoin
        )

        // userType is set only when `copy` returns a non-null record.
        busData.copy(unljoin)?.apply {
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
