/*
 * Configures the join-check RequestActuator: sends the body and turns the outcome into either
 * navigation or a posted ErrorHandle.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ServiceManager
import okhttp3.RequestBody

fun ReadyMeetingViewModel.joinCheckActuator(requestBody: RequestBody): (RequestActuator<Any>) -> Unit = {
    it.request {
        ServiceManager.apiService().joinCheck(requestBody)!!
    }
    it.onSuccessRsp {
        if (it.kCode == 0) {
            // A zero kCode still fails with status 50753 when a conference is already created, so
            // only a fresh join reaches gotoMeetingPage.
            if (TangInterface.isConferenceCreated) {
                joinCheckErrorHandle.postData(
                    ErrorHandle(
                        status = 50753,
                        response = it.kData,
                        msg = it.kMessage.toString()
                    )
                )
            } else {
                gotoMeetingPage()
            }
        } else {
            joinCheckErrorHandle.postData(
                ErrorHandle(
                    status = it.kCode,
                    response = it.kData,
                    msg = it.kMessage.toString()
                )
            )
        }
    }
    it.onException {
        // On exception, the join is reported failed with -1300 and the error LiveData gets null,
        // not an ErrorHandle.
        onJoinMeetingCallBack(false, -1300, "")
        joinCheckErrorHandle.postNull()
    }

}
