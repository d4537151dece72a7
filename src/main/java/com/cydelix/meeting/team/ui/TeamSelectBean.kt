/*
 * Pairs a team with flags for whether it is enabled and selected.
 */
package com.cydelix.meeting.team.ui

import com.cydelix.meeting.bean.TeamInfoBean

data class TeamSelectBean(val isEnable: Boolean, var isSelect: Boolean, val teamInfo: TeamInfoBean)
