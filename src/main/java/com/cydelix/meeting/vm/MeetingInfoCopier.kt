package com.cydelix.meeting.vm

import kotlinx.coroutines.CoroutineScope

/**
 * Adapts a copy callback into a suspending block that passes the given meeting text unchanged; the
 * coroutine scope is not used.
 */
internal class MeetingInfoCopier(private val copy: (String) -> Unit, private val meetingInfoString: String) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = copy(meetingInfoString)
}
