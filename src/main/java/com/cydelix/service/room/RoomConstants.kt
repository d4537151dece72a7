/*
 * Groups Long constants: two join result codes and a main room id.
 */
package com.cydelix.service.room

object RoomConstants {
    //成功
    const val JOIN_ROOM_ERROR_SUCCESS: Long = 200L

    //当前用户有语音
    const val JOIN_ROOM_ERROR_WITH_AUDIO: Long = 100L

    //主房间Id
    const val MAIN_ROOM_ID:Long = 300
}
