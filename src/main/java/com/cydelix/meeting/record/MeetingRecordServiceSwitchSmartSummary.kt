/*
 * Sends the smart-summary switch state to the server and stores it locally only on a successful
 * reply.
 */
package com.cydelix.meeting.record

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.SwitchSmartSummaryReq
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager

/**
 * 更改SMS开关
 */

internal suspend fun MeetingRecordService.switchSmartSummary(enable: Boolean) {
    // Without command-line data there is no user or conference to address, so the call is skipped.
    val cmdline = ConfigService.cmdline ?: return
    val enableSmartSummary = if (enable) 1 else 0
    LogUtil.i(
        "RecordService",
        "switchSmartSummary enable=${enable} " +
                "isClientSupportAi=1"
    )
    // A null response skips the run block, and a null confId or cid throws at the !! before the
    // request is sent.
    ServiceManager.apiService().setSmartSummary(
        SwitchSmartSummaryReq(
            userId = cmdline.huid.toLong(),
            conferenceId = cmdline.confId!!,
            tempConferenceId = cmdline.cid!!,
            switchMap = SwitchSmartSummaryReq.SwitchMap(
                meetAiSummarySwitch = enableSmartSummary,
                isClientSupportAi = 1
            )
        )
    )?.run {
        if (isSuccess()) {
            // 将开关状态更新至数据层
            setSmartSummaryStatus(enable)
        }
    }
}
