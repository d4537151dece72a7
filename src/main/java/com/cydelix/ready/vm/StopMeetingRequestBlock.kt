/*
 * Registers a stop-meeting call on a RequestActuator and reports the outcome through the view
 * model. stopMeetingHandle gets true when kCode is 0 and false otherwise, and the server message
 * is shown as a toast when present.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.StopMeetingRequest
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R_2

/**
 * 结束会议
 *
 */
class StopMeetingRequestBlock(
    private val request: StopMeetingRequest,
    private val model: ReadyFromInviteViewModel
) : (RequestActuator<Any>) -> Unit {

    override fun invoke(requestActuator: RequestActuator<Any>) {
        requestActuator.request {
            ServiceManager.apiService().stopMeeting(request)!!
        }

        requestActuator.onSuccessRsp {
            if (it.kCode == 0) {
                model.stopMeetingHandle.postValue(true)
            } else {
                model.stopMeetingHandle.postValue(false)
                it.kMessage?.let { err ->
                    model.showToast(err)
                }
            }
        }

        // On exception only a network-error toast is shown; stopMeetingHandle receives no value,
        // so its observers are not notified.
        requestActuator.onException {
            model.showToast(
                ReadyFromInviteViewModel.getString(
                    R_2.string.gnet_join_network_error
                )
            )
        }
    }

}
