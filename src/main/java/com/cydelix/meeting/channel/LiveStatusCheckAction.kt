/*
 * After an optional delay, fetches the live channel info and reports its push status; a null info
 * reports nothing.
 */
package com.cydelix.meeting.channel

import kotlinx.coroutines.delay

internal class LiveStatusCheckAction internal constructor(private val delayTime: Long, private val service: LiveChannelService, private val callback: (Int) -> Unit) {

    suspend operator fun invoke() {
        if (delayTime > 0) {
            delay(delayTime)
        }

        service.getLiveChannelInfo()?.let { callback(it.pushStatus) }
    }
}
