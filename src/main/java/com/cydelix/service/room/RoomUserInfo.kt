/*
 * Mutable holder for a room user's IDs, email and mobile, all optional.
 */
package com.cydelix.service.room

data class RoomUserInfo(
    var userId: Long? = null,
    var umsUserId: Long? = null,
    var email: String? = null,
    var mobile: String? = null
)
