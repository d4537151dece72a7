/*
 * Holds a team's id and name; both have defaults, so it can be built with no arguments.
 */
package com.cydelix.meeting.bean

data class TeamInfoBean(
    val id: String = "",
    val name: String = ""
)
