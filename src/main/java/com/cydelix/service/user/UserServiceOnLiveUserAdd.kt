/*
 * Merges a page of live users into the service. The first page resets both live maps. Every entry
 * goes into liveUserMap, and non-interacting ones also go into liveDisplayUserMap. Newly displayed
 * users are reported to callbacks, then weights and member count are updated.
 */
package com.cydelix.service.user

import android.util.Log
import com.cydelix.messenger.LiveUserInfo
import com.cydelix.service.bean.GNetUser

internal suspend fun UserService.onLiveUserAdd(
    isFirstPage: Boolean,
    list: List<LiveUserInfo>
) {
    val startTime = System.currentTimeMillis()
    // 清空直播配置导出的真实入会人员
    if (isFirstPage) {
        liveDisplayUserMap.clear()
        liveUserMap.clear()
    }
    val localJoinUsers = localUserMap.values.toList()
    val addedList = ArrayList<GNetUser>()
    list.forEach {
        val user = toUser(it)
        // Interaction is checked against a snapshot of the local joined users.
        if (!isInteraction(it.liveId, localJoinUsers)) {
            // 直播配置导出的真实入会人员
            if (!liveDisplayUserMap.containsKey(it.liveId)) {
                addedList.add(user)
            }
            liveDisplayUserMap[it.liveId] = user
        }
        liveUserMap[it.liveId] = user
    }

    if (addedList.isNotEmpty()) {
        userServiceCallBackList.forEach { callback ->
            callback.onUsersAdded(addedList)
        }
    }
    // This runs even when nothing was added.
    updateUserWeight(addedList)
    updateMemberCount()
    Log.w("UserExt", "add live user, cost time: ${System.currentTimeMillis() - startTime}")
}
