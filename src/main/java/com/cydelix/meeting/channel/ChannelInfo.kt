/*
 * Immutable record of a channel number with its operator, parent conference, parent user and
 * stream URL.
 */
package com.cydelix.meeting.channel

data class ChannelInfo(
    val channel: Int,

    val operator: Long,

    val parentConferenceId: String,

    val parentUserId: Long,

    val videoStreamUrl: String
)
