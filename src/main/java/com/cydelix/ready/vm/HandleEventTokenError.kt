/*
 * On an event-token error, posts a failed result, shows the message as a toast (the text "null"
 * when there is none), then cancels the join.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.WhiteListResult

internal fun handleEventTokenError(e: Throwable?, model: ReadyMeetingViewModel) {
    model.whiteListResult.postValue(WhiteListResult(false))
    model.showToast(e?.message.toString())
    model.setCancelJoinErrorCallback()
}
