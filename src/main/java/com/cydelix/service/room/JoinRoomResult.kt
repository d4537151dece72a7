/*
 * Carries a room's id and name with a Long result code.
 */
package com.cydelix.service.room

data class JoinRoomResult(val roomId :Long,val roomName:String,val code:Long)
