/*
 * On a failed meeting-info fetch, shows the exception message, posts a MeetingInfoHandle marked
 * false for the join key, then cancels the join error callback.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.MeetingInfoHandle

internal class MeetingInfoException(
    private val model: ReadyFromInviteViewModel,
    private val joinKey: String
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        model.showToast(
            e?.message.toString()
        )
        model.meetingInfoHandle.postValue(
            MeetingInfoHandle(
                false,
                joinKey
            )
        )
        model.setCancelJoinErrorCallback()
    }
}
