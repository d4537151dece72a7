/*
 * Groups the common, conference and live settings sections, each of which may be null, with a user
 * id that defaults to 0.
 */
package com.cydelix.meeting.bean

data class SettingBean(
    var common: Common?,
    var conferenceset: Setting?,
    var liveset: LiveSettings?,
    var userId: Long = 0
)
