/*
 * A coroutine block that passes the ordered users to notifyUserOrderChanged, along with the
 * request's topSet and totalCount.
 */
package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserListReq
import kotlinx.coroutines.CoroutineScope

class DoInnerOrderUsersBlock(
    private val userListReq: UserListReq,
    private val service: UserExtService,
    private val orderedUsers: List<GNetUser?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        userListReq.userList.count {
            !it.isHideJoin() && !it.isMtgRoom && !it.isTeamsHubRoom
        }
        service.userService?.mtgUserStore?.getAllSize()
        // filterNotNull drops null entries, so fewer users than orderedUsers holds may be sent.
        service.notifyUserOrderChanged(orderedUsers.filterNotNull(), userListReq.topSet, userListReq.totalCount)
    }
}
