/*
 * Exception callback for the secondary-data join; it logs the message and answers the optional
 * action with (false, null) so the caller still gets a reply.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ToolsDetail

internal class JoinSecondaryExceptionHandler(private val action: ((Boolean, ToolsDetail?) -> Unit)?) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        LogUtil.e("MeetingViewModel", "getJoinSecondaryData onException ${it?.message}")
        action?.invoke(false, null)
    }
}
