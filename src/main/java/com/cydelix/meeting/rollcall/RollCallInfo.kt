package com.cydelix.meeting.rollcall

/**
 *
 * @property statusOn Boolean 是否开启
 * @property startTime Long 开始时间
 * @property duration Long 点名时长
 * @property currentTime Long 当前时间
 */
data class RollCallInfo(
    val statusOn: Boolean = false,
    val startTime: Long = 0,
    val duration: Long = 0,
    val currentTime: Long = -1
)
