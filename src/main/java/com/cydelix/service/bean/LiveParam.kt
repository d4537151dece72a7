package com.cydelix.service.bean

/**
 * 当前参加会议的直播信息
 */
data class LiveParam(
    /**
     * 直播时长
     */
    val liveDuration: Long,
    /**
     * 开始时间
     */
    val liveStartTime: Long,
    /**
     * 结束时间
     */
    val liveEndTime: Long
)
