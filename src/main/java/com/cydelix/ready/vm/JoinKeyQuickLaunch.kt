/*
 * Sets up a request actuator to request a join key through JoinKeyApiSelector and pass the outcome
 * to the ready-meeting view model. A zero kCode sends the string form of kData to
 * handleJoinConference, and other codes post an ErrorHandle. Exceptions cancel the error callback
 * and post null.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.data.JoinConferenceReq
import com.cydelix.sdk.join.JoinKeyApiSelector
import okhttp3.RequestBody

internal class JoinKeyQuickLaunch(
    private val req: JoinConferenceReq,
    private val requestBody: RequestBody,
    private val viewModel: ReadyMeetingViewModel
) : (RequestActuator<Any>) -> Unit {
    override fun invoke(it: RequestActuator<Any>) {
        it.request { JoinKeyApiSelector.requestJoinKeyByUuidOrNormal(req, requestBody) }
        it.onSuccessRsp {
            if (it.kCode == 0) {
                viewModel.handleJoinConference(it.kData.toString())
            } else {
                viewModel.joinErrorHandle.postData(ErrorHandle(it.kCode, it.kData, it.kMessage.toString()))
            }
        }
        it.onException {
            viewModel.setCancelJoinErrorCallback()
            // Shows the exception's own text, and a null exception or message shows "null".
            viewModel.showToast(it?.message.toString())
            viewModel.joinErrorHandle.postNull()
        }
    }
}
