/*
 * Passes meeting readiness to the injected network view: each value observed on meetingReadyChange
 * reaches onNetworkChanged unchanged, true when ready and false otherwise.
 */
package com.cydelix.degelate

import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.INetworkItem
import com.cydelix.meeting.vm.MeetingControlViewModel

/**
 * 网络监控
 */
class NetworkDelegate(private val networkView: INetworkItem) : BaseViewDelegate() {

    private val meetingControlViewModel by lazy { getViewModel(MeetingControlViewModel::class.java) }

    override fun onBind() {
        // Base binding runs before the observer is attached.
        super.onBind()
        meetingControlViewModel.meetingReadyChange.observe(this) { isMeetingReady ->
            if (isMeetingReady) {
                networkView.onNetworkChanged(true)
            } else {
                networkView.onNetworkChanged(false)
            }
        }
    }
}
