/*
 * Appends every known user to resultList and fills the counts in userListResult. Local joined
 * users come first, then live display users. The counts are computed one way for
 * live-from-cloud-event meetings and another way otherwise. resultList is appended to, not
 * cleared.
 */
package com.cydelix.service.user

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserListResult
import java.util.concurrent.CopyOnWriteArrayList

internal suspend fun UserService.fillAllUsers(
    resultList: CopyOnWriteArrayList<GNetUser>,
    userListResult: UserListResult
) {
    val localJoinUsers = localUserMap.values.toList()
    resultList.addAll(localJoinUsers)

    // 直播配置的ID存入
    if (liveDisplayUserMap.isNotEmpty()) {
        val displayUsers = liveDisplayUserMap.values.toList()
        resultList.addAll(displayUsers)
    }

    // 重新计算userList
    if (ConfigService.isLiveFromCloudEvent()) {
        // Example for the counts below: totalMemberCount 100, numHideJoin 10, interactiveUsers 4
        // and numWithPhone 2 give size 96. With numVisible 8 and 3 meeting rooms, totalCount is
        // 96-2-4+8+3 = 101.
        val numWithPhone = localJoinUsers.filter { it.isPhoneUser && !it.isGuest }.count()
        val interactiveUsers =
            localJoinUsers.filter { !it.isGuest && !it.isRoleMasterOrJoinHost && !it.isRoleMainSpeaker && !it.isMySelf && !it.isMtgRoom && !it.isTeamsHubRoom && (it.isPC || it.isMobile || it.isPad || it.isWeb || it.isOldMcuRoom || it.isNewMcu) }
                .count()
        // This count covers local PC, mobile, pad and web users as well as hide-join users.
        val numHideJoin =
            localJoinUsers.filter { it.isPC || it.isMobile || it.isPad || it.isWeb || it.isHideJoin() }
                .count()
        var size =
            totalMemberCount - numHideJoin + interactiveUsers + numWithPhone
        // The result is clamped so a large subtraction cannot yield a negative count.
        if (size < 0) {
            size = 0
        }
        val meetingRoomSize = mtgUserStore.getAllSize()
        val numVisible =
            localJoinUsers.filter { !it.isMtgRoom && !it.isTeamsHubRoom && !it.isHideJoin() }
                .count()
        userListResult.totalCount =
            (size - numWithPhone - interactiveUsers + numVisible + meetingRoomSize).toLong()
        // 纯直播列表
        if (size == 0) {
            // A size of zero means only live viewers remain, so the member count is rebuilt from
            // the display map and local counts.
            userListResult.totalMemberCount =
                liveDisplayUserMap.size + interactiveUsers + numWithPhone
        } else {
            userListResult.totalMemberCount = size
        }
        LogUtil.i(
            "UserService",
            "userCount, luc: ${localJoinUsers.size}, flus:${numHideJoin}, pus: $numWithPhone, cus:$interactiveUsers, tmc: $totalMemberCount, smc: $size, mtg: $meetingRoomSize"
        )

    } else {
        // Without cloud-event live, totalCount is visible non-room local users plus meeting rooms
        // plus live display users.
        userListResult.totalCount =
            localJoinUsers.filter { !it.isHideJoin() && !it.isMtgRoom && !it.isTeamsHubRoom }
                .count().toLong() +
                    mtgUserStore.getAllSize() + liveDisplayUserMap.size
        userListResult.totalMemberCount = 0
    }
    userListResult.userList = resultList
}
