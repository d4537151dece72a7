/*
 * Passes false to action at once, without making any request.
 */
package com.cydelix.meeting.record

internal suspend fun joinSecondaryDataFailed(
    action: (Boolean) -> Unit,
) {
    action(false)
}
