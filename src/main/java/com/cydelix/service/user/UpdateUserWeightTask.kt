/*
 * Recomputes each given user's weight in place and logs the elapsed milliseconds. It then tells
 * every callback that weights changed, even when the list is empty.
 */
package com.cydelix.service.user

import android.util.Log
import com.cydelix.service.bean.GNetUser

internal class UpdateUserWeightTask(private val users: List<GNetUser>, private val service: UserService) {
    fun invoke() {
        val startTime = System.currentTimeMillis()
        for (user in users) {
            user.initWeight()
        }
        Log.w("UserExt", "updateUserWeight, cost time: ${System.currentTimeMillis() - startTime}")
        for (callBack in service.userServiceCallBackList) {
            callBack.onUserListWeightChanged()
        }
    }
}
