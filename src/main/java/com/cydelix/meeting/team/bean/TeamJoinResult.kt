package com.cydelix.meeting.team.bean

/**
 * Description :   加入会议分组的数据
 * 1. 需要弹窗问是否需要加入 || 2. 多个列表选择加入 || 3. 弹窗选择加入 || 4. 直接加入主会场(不用请求加入)
 * mustJoin:需不需要加入新的分组
 * invokeBySwitch:是不是Switch加入
 */
data class TeamJoinResult(val type: TeamJoinType, val mustJoin: Boolean, val invokeBySwitch: Boolean, val teamId: String? = null)
