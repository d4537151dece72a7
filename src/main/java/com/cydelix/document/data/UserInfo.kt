/*
 * Groups a user's identity and profile fields into one value object.
 */
package com.cydelix.document.data

/**
 * Every field has a default, so UserInfo() gives empty strings and userId 0; only name can be
 * reassigned.
 */
data class UserInfo (
    val tempUserId: String = "",
    val accid: String = "",
    val token: String = "",
    var name: String = "",
    val userId: Long? = 0,
    val phone: String? = "",
    val email: String? = "",
    val group: String? = "",
    val avatar: String? = "",
    val role: String = ""
)
