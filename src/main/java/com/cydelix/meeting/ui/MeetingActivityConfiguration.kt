/*
 * Pairs the Android configuration with whether a document share is present. As a data class, two
 * instances are equal only when both fields match.
 */
package com.cydelix.meeting.ui

import android.content.res.Configuration

internal data class MeetingActivityConfiguration(
    val androidConfiguration: Configuration,
    val hasDocumentShare: Boolean
)
