/*
 * Describes a room; every field has a default, so RoomInfoBean() gives id 0 and empty name.
 */
package com.cydelix.service.room

import com.tang.meetingsdk.BreakoutRoomUser

data class RoomInfoBean(
        val id: Long = 0,
        var name: String = "",
        var extend: String? = null,
        var attrs: Map<String, Int>? = null,
        val userList: List<BreakoutRoomUser>? = null)
