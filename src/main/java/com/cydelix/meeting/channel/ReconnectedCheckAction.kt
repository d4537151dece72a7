/*
 * Suspends while the service checks the live channel again.
 */
package com.cydelix.meeting.channel

internal class ReconnectedCheckAction internal constructor(private val service: LiveChannelService) {

    suspend operator fun invoke() {
        service.checkLiveChannel()
    }

}
