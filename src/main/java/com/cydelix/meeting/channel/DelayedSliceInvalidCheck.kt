/*
 * Waits 500 ms, then checks the URL, handing the result to SliceInvalidCheck.
 */
package com.cydelix.meeting.channel

import kotlinx.coroutines.delay

internal suspend fun delayedSliceInvalidCheck(service: LiveChannelService, url: String) {
    delay(500)
    service.checkUrl(url, SliceInvalidCheck(service))
}
