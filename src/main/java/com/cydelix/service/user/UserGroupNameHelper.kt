/*
 * Subclasses choose a group name for each user, or return null.
 */
package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser

abstract class UserGroupNameHelper {

    /* user 要放到哪个组（分组依据） */
    abstract fun getUserGroupName(user: GNetUser): String?
}
