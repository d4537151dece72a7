/*
 * Single waiting-room callback with an empty default body; TangChatCallBack passes -1 as role.
 */
package com.cydelix.messenger

interface WaitingRoomMessageListener {

    fun onWaitingRoomMessageReceived(
        from: String, nickName: String,
        receiverId: Long, receiverName: String, role: Int, message: String
    ) {
    }
}
