package com.cydelix.interact.third.data

/**
 * 与会人角色信息
 * @param roleId 角色ID
 * @param roleName 角色名称
 * @param managerType 角色类型
 * @param type 类型
 */
data class ConfRole(
        val roleId: Long?,
        val roleName: String?,
        val managerType: Int,
        val type: Int?,
        val joinConfWay: List<Int>? = null
)
