/*
 * Logs the exception from a failed getTrailTimes call and reports (false, null) to the optional
 * action.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ToolsDetail

internal class TrailTimesExceptionCallback(
    private val action: ((Boolean, ToolsDetail?) -> Unit)?
) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        LogUtil.e("MeetingViewModel", "getTrailTimes onException " + e?.message)
        action?.invoke(false, null)
    }

}
