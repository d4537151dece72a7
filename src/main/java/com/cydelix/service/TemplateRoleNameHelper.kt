package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserGroupNameHelper

/**
 * Uses the user's templateRole as the group name, giving null when it is unset.
 */
class TemplateRoleNameHelper : UserGroupNameHelper() {
    override fun getUserGroupName(user: GNetUser): String? {
        return user.templateRole
    }
}
