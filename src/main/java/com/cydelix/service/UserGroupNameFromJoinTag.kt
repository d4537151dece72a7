package com.cydelix.service

import com.cydelix.sdk.manager.TangService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserGroupNameHelper

/**
 * Finds the user by userId in TangService's userManager and returns its "joinTag" property,
 * passing an empty string as the last argument.
 */
class UserGroupNameFromJoinTag : UserGroupNameHelper() {
    override fun getUserGroupName(user: GNetUser): String? {
        return TangService.getInstance().userManager.let {
            it.getUserProperty(it.find(user.userId), "joinTag", "")
        }
    }
}
