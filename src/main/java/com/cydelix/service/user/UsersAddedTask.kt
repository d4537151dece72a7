/*
 * Reports the added users to every callback first, then passes the same list to
 * service.updateUserWeight.
 */
package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser

internal class UsersAddedTask(private val service: UserService, private val liveUserList: MutableList<GNetUser>) {
    fun invoke() {
        for (callBack in service.userServiceCallBackList) {
            callBack.onUsersAdded(liveUserList)
        }
        service.updateUserWeight(liveUserList)
    }
}
