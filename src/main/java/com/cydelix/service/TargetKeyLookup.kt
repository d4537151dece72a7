package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserListGroupTool
import kotlinx.coroutines.CoroutineScope

/**
 * A suspend block that returns the group name the tool's current name helper gives one user. It
 * returns null when the tool or its helper is null.
 */
class TargetKeyLookup(
    private val userListGroupTool: UserListGroupTool?,
    private val user: GNetUser
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        return userListGroupTool?.userGroupNameHelper?.getUserGroupName(user)
    }
}
