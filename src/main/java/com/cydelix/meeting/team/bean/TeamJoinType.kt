/*
 * Ways of joining a team, matching the numbered cases 1–4 above.
 */
package com.cydelix.meeting.team.bean

/**
 * 1. 需要弹窗问是否需要加入 || 2. 多个列表选择加入 || 3. 弹窗选择加入 || 4. 直接加入主会场(不用请求加入)
 *
 */
enum class TeamJoinType {
    JOIN_DIALOG,
    JOIN_SELECT,
    JOIN_SELECT_DIALOG,
    JOIN_MAIN_TEAM
}
