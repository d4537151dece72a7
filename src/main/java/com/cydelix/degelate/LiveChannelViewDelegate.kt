/*
 * Reacts to MeetingControlViewModel's before-exit event. Each time the event fires while it is
 * observed, the live channel is switched with changeToChannelMy, but only if isSelfSharingChannel2
 * returns true.
 */
package com.cydelix.degelate

import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel

class LiveChannelViewDelegate : BaseViewDelegate() {

    private val liveChannelViewModel: LiveChannelViewModel by lazy {
        getViewModel(LiveChannelViewModel::class.java)
    }

    private val meetingControlViewModel: MeetingControlViewModel by lazy {
        getViewModel(MeetingControlViewModel::class.java)
    }

    override fun onBind() {
        meetingControlViewModel.getBeforeExitMeetingEvent().observe(this, {
            if (liveChannelViewModel.isSelfSharingChannel2()) {
                liveChannelViewModel.changeToChannelMy(context)
            }
        })
    }
}
