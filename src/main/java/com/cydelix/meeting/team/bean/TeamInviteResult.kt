package com.cydelix.meeting.team.bean

import com.cydelix.service.bean.GNetUser

/**
 * 返回接收和未接收邀请的结果
 */
data class TeamInviteResult(val user: GNetUser, val result: AcceptStatus)
