package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserGroupNameHelper

/**
 * Uses the user's department as the group name; a null department gives null.
 */
class DepartmentNameHelper : UserGroupNameHelper() {
    override fun getUserGroupName(user: GNetUser): String? {
        return user.department
    }
}
