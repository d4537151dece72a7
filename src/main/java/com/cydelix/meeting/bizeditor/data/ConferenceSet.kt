/*
 * Immutable holder of five conference settings, each a nullable Int.
 */
package com.cydelix.meeting.bizeditor.data

data class ConferenceSet(
    val enableDesktop: Int?,
    val enableWhiteboard: Int?,
    val cloudDocHealth: Int?,
    val audioWatermark:Int?,
    val voiceMode: Int?
)
