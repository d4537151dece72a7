/*
 * Pairs an integer status with a sender that may be null.
 */
package com.cydelix.meeting.pool.stage

data class OnStageSender(
    val status: Int,
    val sender: SenderUserInfo?
)
