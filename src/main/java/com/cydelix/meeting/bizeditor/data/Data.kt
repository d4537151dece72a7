/*
 * Groups layouts, role list, abilities and rules; every part may be null.
 */
package com.cydelix.meeting.bizeditor.data

data class Data(
    val confLayouts: ConfLayouts?,
    val confRoles: List<ConfRole>?,
    val abilities:  AbilitiesConfig?,
    val confRules: ConfRulesConfig?,
)
