/*
 * Applies a yes/no decision: yes stores the info's video stream URL as the current play URL and
 * switches to channel 2, while no switches to channel 1.
 */
package com.cydelix.meeting.channel

internal class ChannelSwitchCallback internal constructor(private val service: LiveChannelService, private val info: ChannelInfo) : (Boolean) -> Unit {

    override fun invoke(yes: Boolean) {
        if (yes) {
            service.currentPlayUrl = info.videoStreamUrl
            service.changeToChannel(2)
        } else {
            service.changeToChannel(1)
        }
    }

}
