/*
 * Tells every registered user-service callback that these users were removed, handing each the
 * same list.
 */
package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser

internal class DoUsersRemoveTask(private val service: UserService, private val userList: MutableList<GNetUser>) {
    fun invoke() {
        for (callBack in service.userServiceCallBackList) {
            callBack.onUsersRemoved(userList)
        }
    }
}
