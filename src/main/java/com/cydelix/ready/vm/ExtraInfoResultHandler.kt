/*
 * Routes an extra-info response to handleExtraInfo, identifying the meeting by pcode, else uuid,
 * else an empty string.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ExtraInfoResp
import com.cydelix.sdk.MeetingReq

fun ReadyMeetingViewModel.extraInfoResultHandler(
    isLogin: Boolean,
    meetingReq: MeetingReq?,
    skipWhiteListCheck: Boolean?
): (KResponse<ExtraInfoResp>) -> Unit = {
    val uuid = meetingReq?.pcode ?: meetingReq?.uuid.orEmpty()
    handleExtraInfo(isLogin, it, uuid, skipWhiteListCheck)
}
