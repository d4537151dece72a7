/*
 * Wires a request actuator that fetches meeting info and registers handlers carrying the view
 * model and join key, so each outcome can post a MeetingInfoHandle tagged with that key.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.MeetingInfoReq
import com.cydelix.net.http.resp.bean.MeetingInfoResp

internal class MeetingInfoActuator(
    private val meetingInfoReq: MeetingInfoReq,
    private val model: ReadyFromInviteViewModel,
    private val joinKey: String
) : (RequestActuator<MeetingInfoResp>) -> Unit {
    override fun invoke(quickLaunch: RequestActuator<MeetingInfoResp>) {
        quickLaunch.request(MeetingInfoRequest(meetingInfoReq))
        quickLaunch.onSuccessRsp(MeetingInfoSuccess(model, joinKey))
        quickLaunch.onException(MeetingInfoException(model, joinKey) )
    }
}
