/*
 * Suspending stop-meeting call through the API service; the !! makes a null result throw a
 * NullPointerException.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.StopMeetingRequest
import com.cydelix.service.ServiceManager

suspend fun requestStopMeeting(stopMeetingRequest: StopMeetingRequest): KResponse<Any> {
    return ServiceManager.apiService().stopMeeting(stopMeetingRequest)!!
}
