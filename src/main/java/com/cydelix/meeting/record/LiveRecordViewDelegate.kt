/*
 * Record delegate for live meetings, backed by a live record view model and a live view model.
 * Record state and duration come from the record view model. onBind forwards changes in their
 * LiveData to the event handler and shows a start toast to hosts. handleRecord can only start a
 * recording: a stop request is refused with a toast, and a start needs live to be enabled.
 */
package com.cydelix.meeting.record

import androidx.lifecycle.Observer
import com.cydelix.components.QsToast
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2

class LiveRecordViewDelegate : BaseRecordViewDelegate() {

    private val liveRecordViewModel by lazy { getViewModel(LiveRecordViewModel::class.java) }

    private fun showRecordStartToast() {
        ConfigService.getSelf()?.apply {
            // Only master or join-host roles see the start toast; if there is no self config,
            // nothing is shown.
            if (isRoleMasterOrJoinHost()) {
                QsToast.show(context, context.getString(R_2.string.gnet_live_record_started))
            }
        }
    }

    private val liveViewModel by lazy { getViewModel(LiveViewModel::class.java) }

    override val currentRecordTime: Long
        get() = liveRecordViewModel.liveRecordDuration

    override fun autohandleRecord() {
    }

    override fun handleRecord() {
        if (liveRecordViewModel.isLiveRecording) {
            showToast(context.getString(R_2.string.gnet_live_record_end_disable))
        } else {
            if (liveViewModel.isLiveEnable()) {
                liveRecordViewModel.startLiveRecord()
            } else {
                showToast(context.getString(R_2.string.gnet_live_record_start_disable))
            }
        }
    }

    override fun isRecording(): Boolean {
        return liveRecordViewModel.isLiveRecording
    }

    override fun isSmartSummaryOn(): Boolean {
        return liveRecordViewModel.isSmartSummaryOn()
    }

    override fun onBind() {
        liveRecordViewModel.isLiveRecordingState.observe(this, Observer {
            recordEventHandler?.onRecordStateChanged(it)
            if (it) {
                showRecordStartToast()
            }
        })
        liveRecordViewModel.liveRecordDurationState.observe(this, Observer {
            recordEventHandler?.onRecordTimeChanged(it)
        })
    }

    override fun queryRecordTime() {
        // Time is refreshed by requesting live status from the live view model, not by reading the
        // record view model.
        liveViewModel.getLiveStatus(true)
    }
}
