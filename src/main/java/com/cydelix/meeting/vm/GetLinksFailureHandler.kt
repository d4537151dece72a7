/*
 * Failure callback for the link lookup; it only logs the error text.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil

internal object GetLinksFailureHandler : (String?) -> Unit {

    override fun invoke(error: String?) {
        LogUtil.e("MeetingViewModel", "getLinks onFailure $error")
    }
}
