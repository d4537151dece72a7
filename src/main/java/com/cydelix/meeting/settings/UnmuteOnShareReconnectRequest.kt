/*
 * Holds the unmute-on-share value recorded when meeting readiness was lost.
 */
package com.cydelix.meeting.settings

data class UnmuteOnShareReconnectRequest(
    val valueAtDisconnect: Int
)
