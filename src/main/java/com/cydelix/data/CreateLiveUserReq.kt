/*
 * Live-user creation request; every field has a default, so any may be omitted, and clientType
 * falls back to 6.
 */
package com.cydelix.data

data class CreateLiveUserReq(
    val userId: Long = 0L,
    val conferenceId: String = "",
    val tempConferenceId: String = "",
    val tempUserId: String = "",
    val clientType: Int = 6,
    val name: String = ""
)
