/*
 * Wraps a single nullable ConferenceSet value in an immutable data class.
 */
package com.cydelix.meeting.bizeditor.data

data class ConfRulesConfig(
        val conferenceset: ConferenceSet?
)
