/*
 * Handles a yes/no auto start decision. On true it turns smart summary on, and starts recording
 * only if none is running. On false it does nothing.
 */
package com.cydelix.meeting.record

import com.sellelor.common.utils.LogUtil

internal class AutoStartSmartSummaryCallback(private val recordService: MeetingRecordService) :
    Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        if (it) {
            LogUtil.i("RecordService", "auto start smart summary")
            recordService.switchSmartSummary(true)
            if (!recordService.isRecording()) {
                LogUtil.i("RecordService", "and auto start record")
                recordService.startRecord()
            }
        }
    }
}
