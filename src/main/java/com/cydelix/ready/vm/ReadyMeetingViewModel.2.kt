package com.cydelix.ready.vm

import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig

/**
 * templateRoleId 非空且非 0 时直接作为入会 roleId；
 * 否则取 roleConfigs 中首个 [ConfRoleType.NORMAL] 角色的 `roleId`，无 roleConfigs 或无该角色时返回 0。
 */
internal fun resolveTemplateJoinRoleId(
    templateRoleId: Long?,
    roleConfigs: List<RoleInfoConfig>?,
): Long {
    // A template id of 0 counts as unset and falls through to the role list.
    if (templateRoleId != null && templateRoleId != 0L) return templateRoleId
    return roleConfigs?.firstOrNull { it.roleType == ConfRoleType.NORMAL }?.roleId ?: 0L
}

/**
 * joinConfWay 为空，或 0x1 与 0x100 位均未置位时，视为受限。
 */
internal fun isTemplateRoleJoinLimited(joinConfWay: Int?): Boolean {
    // Null counts as limited. For example 0x1 or 0x101 is not limited, but 0x10 is.
    if (joinConfWay == null) return true
    val canTalk = (joinConfWay and 0x1) != 0
    val canVideo = (joinConfWay and 0x100) != 0
    return !canTalk && !canVideo
}
