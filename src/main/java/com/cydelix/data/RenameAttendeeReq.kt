package com.cydelix.data

/**
 * @param tempUserId 本次操作时所用的用户ID
 * @param tempConferenceId 本次操作时所用的会议ID
 * @param name 与角色二选一返回 所设置的名称
 * @param newRole 与角色二选一返回 所设置的角色（HOST/ATTENDEE）
 */
data class RenameAttendeeReq(
    val tempUserId: String,
    val tempConferenceId: String,
    val name: String? = null,
    val newRole: String? = null,
)
