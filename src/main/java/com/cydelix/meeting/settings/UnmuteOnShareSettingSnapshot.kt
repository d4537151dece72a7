/*
 * Pairs the parsed 0/1 unmuteOnShare value with its entry's raw JSON.
 */
package com.cydelix.meeting.settings

data class UnmuteOnShareSettingSnapshot(
    val value: Int,
    val statusJson: String
)
