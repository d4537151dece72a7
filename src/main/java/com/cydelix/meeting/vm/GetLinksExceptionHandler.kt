/*
 * Exception callback for the link lookup; it only logs, and a null throwable logs "null".
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil

internal object GetLinksExceptionHandler : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        LogUtil.e("MeetingViewModel", "getLinks onException ${e?.message}")
    }
}
