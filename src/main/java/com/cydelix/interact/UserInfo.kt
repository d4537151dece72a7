/*
 * Holds one user's ids, token and profile fields; all default to zero or empty, and only name is
 * reassignable.
 */
package com.cydelix.interact

data class UserInfo(
        val tempUserId:Long = 0,
        val userId :Long = 0,
        val accId: String = "",
        val token: String = "",
        var name: String = "",
        val phone: String = "",
        val email: String = "",
        val group: String = "",
        val role:Int = 0,
        val avatar: String = "",
        val viewerId:String = ""
)
