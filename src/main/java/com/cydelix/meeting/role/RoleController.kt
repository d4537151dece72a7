/*
 * Base contract for resolving role ids to display roles, backed by a map that subclasses fill.
 */
package com.cydelix.meeting.role

import com.cydelix.meeting.bean.UserRole
import com.cydelix.service.bean.GNetUser

abstract class RoleController {
    val roleMap = HashMap<Int, UserRole>()

    abstract fun getRoleById(id: Int): UserRole?

    /**
     * 获取指定用户的角色名称
     */
    abstract fun getUserRoleName(id: Int, user: GNetUser): UserRole?
}
