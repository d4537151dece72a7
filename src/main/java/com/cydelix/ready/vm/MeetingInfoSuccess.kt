/*
 * Handles a meeting-info response: on code 0 it stores the info in ConfigService and posts a
 * positive handle; otherwise it posts a negative handle and reports a failed join with the code
 * and message.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.common.bean.MeetingInfoHandle
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.service.ConfigService

internal class MeetingInfoSuccess(
    private val model: ReadyFromInviteViewModel,
    private val joinKey: String
) : (KResponse<MeetingInfoResp>) -> Unit {
    override fun invoke(it: KResponse<MeetingInfoResp>) {
        if (it.kCode == 0) {
            ConfigService.meetingInfo = it.kData
            // The whiteboard flag is true only when isCommentConfigOpen equals 1, so a null kData
            // or any other value sets it to false.
            ConfigService.isWhiteBoardEnabled = it.kData?.isCommentConfigOpen == 1
            model.meetingInfoHandle.postValue(
                MeetingInfoHandle(
                    true,
                    joinKey
                )
            )
        } else {
            model.meetingInfoHandle.postValue(
                MeetingInfoHandle(
                    false,
                    joinKey
                )
            )
            model.onJoinMeetingCallBack(
                false,
                it.kCode,
                it.kMessage
            )
        }
    }
}
