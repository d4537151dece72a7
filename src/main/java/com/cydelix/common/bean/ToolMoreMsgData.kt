/*
 * Mutable chat and waiting-room flags with two waiting-room counts, defaulting to false and 0.
 */
package com.cydelix.common.bean

data class ToolMoreMsgData(var hasChatMsg: Boolean = false, var hasWaitingRoomMsg: Boolean = false, var waitingRoomUserCount: Int = 0, var waitingRoomMsgCount: Int = 0)
