package com.cydelix.meeting.team.bean

/**
 * Description : 会议分组的时间信息
 */
data class TeamTimeParam(
    val teamStartTime: Long = 0,
    val currentTime: Long = 0,
    val countDown: Long = 60,
    val duration: Long = 30,
    val notifyTime: Long = 5,
    val teamEndTime: Long = 0
)
