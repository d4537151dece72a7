/*
 * Describes one role by id, name and ConfRoleType, with an optional join way code and a hidden
 * flag.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.ConfRoleType

data class RoleInfoConfig(
    val roleId: Long,
    val roleName: String,
    val roleType: ConfRoleType,
    /** 入会方式  */
    val joinConfWay: Int?,
    /** 隐藏  */
    val joinHidden: Boolean
)
