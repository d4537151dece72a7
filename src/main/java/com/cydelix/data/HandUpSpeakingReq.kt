/*
 * Pairs a temporary conference id with its hand-up participant entries.
 */
package com.cydelix.data

data class HandUpSpeakingReq(
    val tempConferenceId: String,
    val data: List<HandUpSpeakingData>
)
