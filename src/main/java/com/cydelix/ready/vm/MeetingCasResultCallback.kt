/*
 * Continues the join once the meeting CAS is set: only result code 0 goes on to identify the pcode
 * or link.
 */
package com.cydelix.ready.vm

import com.cydelix.sdk.MeetingReq

class MeetingCasResultCallback(
    private val model: ReadyMeetingViewModel,
    private val req: MeetingReq
) : (Int) -> Unit {
    override fun invoke(resultCode: Int) {
        if (resultCode == 0) {
            model.identifyPCodeOrLink(req)
        }
    }
}
