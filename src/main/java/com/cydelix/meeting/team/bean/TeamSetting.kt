package com.cydelix.meeting.team.bean

import com.tang.meetingsdk.TeamsType

/**
 * 会议分组的设置
 */
data class TeamSetting(
    val teamsType: TeamsType = TeamsType.none,
    val mustJoin: Boolean = false,
    val allowReturn: Boolean = false,
    val teamStartTime: Long = 0,
    val currentTime: Long = 0,
    val countDown: Long = 60,
    val duration: Long = 30,
    val notifyEndTime: Long,
    val notifyTime: Long = 5
)
