/*
 * Groups user, target, room, option code, flag and optional notifyExt; every field has a default.
 */
package com.cydelix.data

data class SetNimAdminReq(
    val userId: Long = 0,
    val target: String = "",
    val roomId: Long = 0,
    val opt: Int = 0,
    val value: Boolean = false,
    val notifyExt: String? = null
)
