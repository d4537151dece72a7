/*
 * Holds one process-wide RoomState in the companion, which the rule and switch code read. init and
 * update replace it, clear resets it to null, and the setter logs every replacement.
 */
package com.cydelix.meeting.bizeditor.edu

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser

/**
 * 教育版房间状态存储
 */
data class RoomState(
    var isGroupDiscussionStart: Boolean = false,//是否分组中
    var isCurrentMainRoom: Boolean = false//当前是否在主房间中
) {
    companion object {
        private const val TAG = "RoomState"

        var roomState: RoomState? = null
            set(value) {
                // Changing the vars directly on the stored instance bypasses this log.
                LogUtil.d(TAG, value?.toString())
                field = value
            }

        fun init(roomState: RoomState) {
            this.roomState = roomState
        }

        fun update(state: RoomState?.() -> RoomState?) {
            // The receiver may be null. A null result leaves the stored state unchanged, so only
            // clear() resets it. For example, this?.copy(isCurrentMainRoom = true) stores and logs
            // a new instance.
            state(roomState)?.let { roomState = it }
        }

        fun clear() {
            roomState = null
        }

        fun self(): GNetUser? = ConfigService.getSelf()
    }
}
