/*
 * Waits 500 ms, then checks the URL, handing the result to RecordDeletedCheck.
 */
package com.cydelix.meeting.channel

import kotlinx.coroutines.delay

internal suspend fun delayedRecordDeletedCheck(service: LiveChannelService, url: String) {
    delay(500)
    service.checkUrl(url, RecordDeletedCheck(service))
}
