/*
 * Failure callback for the secondary-data join; it logs the error text and answers the optional
 * action with (false, null) so the caller is not left waiting.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ToolsDetail

internal class JoinSecondaryFailureHandler(private val action: ((Boolean, ToolsDetail?) -> Unit)?) : (String?) -> Unit {

    override fun invoke(it: String?) {
        LogUtil.e("MeetingViewModel", "getJoinSecondaryData onFailure $it")
        action?.invoke(false, null)
    }
}
