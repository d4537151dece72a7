/*
 * Substitutes configured display names for the host and joint-host roles and falls back to the
 * meeting defaults for other ids or blank names; a user's template role name wins over any id
 * lookup.
 */
package com.cydelix.meeting.role

import android.content.Context
import com.cydelix.meeting.bean.UserRole
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole

/**
 * 点播编辑器的角色需要替换名称的处理
 */
class BizEditorRoleController(
    context: Context, private val hostRoleName: String?,
    private val jointHostRoleName: String?
) : MeetingRoleController(context) {

    override fun getRoleById(id: Int): UserRole? {
        // A null or empty configured name means no substitution, so the id drops through to the
        // parent mapping.
        if (id == UserCustomizedRole.ROLE_HOST.toInt() && !hostRoleName.isNullOrEmpty()) {
            return UserRole(id, hostRoleName, "")
        }
        if (id == UserCustomizedRole.ROLE_JOINT_HOST.toInt() && !jointHostRoleName.isNullOrEmpty()) {
            return UserRole(id, jointHostRoleName, "")
        }
        return super.getRoleById(id)
    }

    override fun getUserRoleName(id: Int, user: GNetUser): UserRole? {
        val templateRole = user.templateRole
        // The template role name is used for whatever id is passed, not only the joint-host id.
        return if (templateRole != null) {
            UserRole(id, templateRole, "")
        } else {
            getRoleById(id)
        }
    }
}
