/*
 * Pairs a room event kind with an optional room id, null by default.
 */
package com.cydelix.service.room

data class RoomEvent(val roomEvent: RoomEventEnum,val roomId:Long? = null)
