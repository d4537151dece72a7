/*
 * Logs the failure message from getTrailTimes and calls the optional action with false and no
 * ToolsDetail.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ToolsDetail

internal class TrailTimesFailureCallback(
    private val action: ((Boolean, ToolsDetail?) -> Unit)?
) : Function1<String?, Unit> {
    override fun invoke(msg: String?) {
        LogUtil.e("MeetingViewModel", "getTrailTimes onFailure " + msg)
        action?.invoke(false, null)
    }

}
