package com.cydelix.meeting.broadcast

/**
 * 显示在界面上的消息，包含消息和用户数据
 */
data class BroadcastUIMessage(
    val message: MeetingBroadcastMessage,
    val user: BroadcastUser
)
