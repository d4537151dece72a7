/*
 * Pairs the previous and the new SyncMode, either of which may be null, to describe a mode switch.
 */
package com.cydelix.data

import com.cydelix.service.bean.SyncMode

/**
 * 同步模式变化
 */
data class SyncModeChange(
    var oldMode: SyncMode?,
    var newMode: SyncMode?
){
    /**
     * Int codes 0 to 3 naming kinds of mode change; this class never derives one from its two
     * modes.
     */
    companion object{
        /**
         * 视频会议
         */
        const val CHANGE_TO_VIDEO_MEETING = 0

        /**
         * 自由模式 -> 平均分配
         */
        const val CHANGE_TO_AVERAGE = 1

        /**
         * 平均分配、视频会议 -> 数据会议
         */
        const val CHANGE_TO_DATA_MEETING = 2

        /**
         * 主持人切换到数据会议
         */
        const val CHANGE_TO_DATA_MEETING_BY_ADMIN_SITE = 3
    }
}
