/*
 * Sets the actuator to fetch conference VIPs through requestConferenceVips and to pass success
 * responses to handleConferenceVips, which stores the data in ConfigService.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.ConferenceVipsResp

internal fun conferenceVipsQuickLaunch(actuator: RequestActuator<ConferenceVipsResp>, req: ConferenceVipsReq) {
    actuator.request { requestConferenceVips(req) }
    actuator.onSuccessRsp { handleConferenceVips(it) }
}
