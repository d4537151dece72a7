/*
 * Configures a request actuator: the fetch runs ConferenceVipsRequest with the stored request
 * object, and a successful response goes to the shared ConferenceVipsCallback object.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.ConferenceVipsResp

internal class ConferenceVipsAction(
    private val conferenceVipsReq: ConferenceVipsReq
) : (RequestActuator<ConferenceVipsResp>) -> Unit {

    override fun invoke(quickLaunch: RequestActuator<ConferenceVipsResp>) {
        quickLaunch.request(ConferenceVipsRequest(conferenceVipsReq))
        quickLaunch.onSuccessRsp(ConferenceVipsCallback)
    }
}
