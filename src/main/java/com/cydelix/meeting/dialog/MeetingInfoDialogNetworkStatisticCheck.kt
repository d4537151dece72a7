/*
 * Repeatedly asks the dialog's DataStatisticService for network statistics until the coroutine is
 * cancelled. lastExecuteTime is a shared holder that keeps the previous start time, so each run
 * can log the interval since the last one.
 */
package com.cydelix.meeting.dialog

import com.sellelor.common.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.networkStatisticCheck(
    dialog: MeetingInfoDialog,
    lastExecuteTime: Ref.LongRef
) {
    while (isActive) {
        val now = System.currentTimeMillis()
        LogUtil.i(
            "MeetingInfoDialog",
            "startNetworkStatisticCheck::time==$now"
        )
        // Zero means no earlier run, so the first pass logs no interval.
        if (lastExecuteTime.element > 0L) {
            LogUtil.i(
                "MeetingInfoDialog",
                "startNetworkStatisticCheck::intervalTime==${now - lastExecuteTime.element}ms"
            )
        }
        lastExecuteTime.element = now

        // 单次检查异常不中断循环
        try {
            val dataStatisticService = dialog.dataStatisticService
            dataStatisticService.queryNetworkStatisticInfo()
        } catch (e: Exception) {
            LogUtil.e(
                "MeetingInfoDialog",
                "startNetworkCheckCoroutine::check failed==${e.message}"
            )
        }

        // 本次检查结束后等待 3s 再进行下一次
        delay(3000)
    }
}
