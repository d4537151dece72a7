/*
 * Row model for the room picker, with mutable enable and select flags around a room.
 */
package com.cydelix.service.room

data class RoomSelectBean(
    var isEnable: Boolean = false,
    var isSelect: Boolean = false,
    val roomInfo: RoomInfoBean
)
