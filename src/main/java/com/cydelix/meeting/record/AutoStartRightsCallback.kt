/*
 * Reacts to an AI summary rights result for the meeting record service. It first tells every
 * registered record callback that the rights changed. Then it may turn on smart summary, start
 * recording, or both, but only when the local user is master and ConfigService allows auto start.
 */
package com.cydelix.meeting.record

import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.model.AiSummaryPrivilegeStatus
import com.cydelix.barrage.model.AiSummaryRightsResult
import com.cydelix.service.ConfigService

internal class AutoStartRightsCallback(private val recordService: MeetingRecordService) :
    Function1<AiSummaryRightsResult, Unit> {
    override fun invoke(it: AiSummaryRightsResult) {
        recordService.recordServiceCallbackList.forEach { it.onAiSummaryRightsChanged() }
        val isMaster = recordService.isSelfMaster()
        val canUseAutoStartRecord = isMaster && ConfigService.canAutoStartRecord()
        val canStartRecord = canUseAutoStartRecord && !ConfigService.enableVideoAnnotation()
        val canStartRecordUnderFreeMode = canStartRecord && !recordService.isRecording()
        // Each flag narrows the one before it. For example, a master with auto start on,
        // annotation off, nothing recording, smart summary off, the business rule passing and
        // status AVAILABLE gets both summary and recording. If a recording is already running,
        // only summary is switched on.
        val canStartSmartSummary = canStartRecord &&
                ConfigService.canUseSmartSummaryByBusinessRule() &&
                !recordService.isSmartSummaryOn() &&
                it.status == AiSummaryPrivilegeStatus.AVAILABLE
        LogUtil.i(
            "RecordService",
            "plugin ai summary auto start rights=$it",
        )
        if (canStartSmartSummary) {
            LogUtil.i("RecordService", "plugin auto start smart summary")
            recordService.switchSmartSummary(true)
            if (canStartRecordUnderFreeMode) {
                LogUtil.i("RecordService", "plugin auto start record after smart summary")
                recordService.startRecord()
            }
        } else if (canStartRecordUnderFreeMode) {
            LogUtil.i("RecordService", "plugin auto start record without smart summary")
            recordService.startRecord()
        } else {
            LogUtil.i("RecordService", "plugin auto start skipped")
        }
    }
}
