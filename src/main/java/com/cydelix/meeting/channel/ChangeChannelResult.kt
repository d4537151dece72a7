/*
 * Holds a channel-change outcome; success starts false and resultRes starts at 0.
 */
package com.cydelix.meeting.channel

data class ChangeChannelResult(
    var success: Boolean = false,

    /**
     * 结果描述
     */
    var resultRes: Int = 0
)
