/*
 * Holds the unjoined and online counts, both starting at zero, and a showCount flag that defaults
 * to true.
 */
package com.cydelix.user.bean

data class MeetingUserChangeResult(
        var unJoin: Long = 0,
        var online: Long = 0,
        var showCount: Boolean = true
)
