package com.cydelix.meeting.bizeditor

/**
 * 会议视频调度类型
 *
 * @property MANAGER_CONTROL 主持人控制
 * @property FREE_CONTROL 自由音视频权限
 */
enum class VideoControlType(val value: Int) {
    MANAGER_CONTROL(1),
    FREE_CONTROL(2);

    companion object {
        /**
         * A null or unknown value yields null rather than throwing.
         */
        fun fromValue(value: Int?) = VideoControlType.values().associateBy(VideoControlType::value)[value]
    }
}
