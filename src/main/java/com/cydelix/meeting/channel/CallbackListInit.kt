/*
 * Supplies a new, empty, mutable list of LiveChannelService callbacks each time it is invoked.
 */
package com.cydelix.meeting.channel

internal object CallbackListInit : Function0<MutableList<LiveChannelService.LiveChannelServiceCallback>> {

    override fun invoke(): MutableList<LiveChannelService.LiveChannelServiceCallback> {
        return ArrayList();
    }

}
