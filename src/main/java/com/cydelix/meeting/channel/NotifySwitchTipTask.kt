/*
 * Timer task that asks the service to show the switch-channel tip.
 */
package com.cydelix.meeting.channel

import java.util.TimerTask

class NotifySwitchTipTask constructor(private val service: LiveChannelService) : TimerTask() {

    override fun run() {
        service.notifyShowSwitchChannelTip()
    }

}
