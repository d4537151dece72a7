/*
 * Lets the activity refresh interaction info through its interaction view model. It suspends, so
 * it must be called from a coroutine.
 */
package com.cydelix.meeting.ui

internal suspend fun InMeetingActivity.refreshInteractionInfo() {
    interactionViewModel.updateInteractionInfo()
}
