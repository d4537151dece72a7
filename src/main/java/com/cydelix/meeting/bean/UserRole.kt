/*
 * Ties a numeric role id and an optional name to a permission list, which is kept as one string in
 * authList.
 */
package com.cydelix.meeting.bean

data class UserRole(
    val roleId: Int,
    val roleName: String = "",
    val authList: String
)
