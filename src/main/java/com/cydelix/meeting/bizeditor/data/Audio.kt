/*
 * Audio settings: a list of Int audio types plus two nullable mute flags.
 */
package com.cydelix.meeting.bizeditor.data

data class Audio(
    val audioType: List<Int>?,
    val joinMute: Boolean?,
    val relieveMute: Boolean?
)
