/*
 * Sets up a request actuator to ask for join data and pass the result on to the ready-meeting view
 * model. A zero kCode sends the join URL to handleJoinConference, and any other code posts an
 * ErrorHandle. On an exception the pending error callback is cancelled, a network-error toast is
 * shown and null is posted.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.data.JoinData
import com.cydelix.extension.getString
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.AppResources
import okhttp3.RequestBody

internal class JoinDataQuickLaunch(
    private val requestBody: RequestBody,
    private val viewModel: ReadyMeetingViewModel,
) : (RequestActuator<JoinData>) -> Unit {
    override fun invoke(it: RequestActuator<JoinData>) {
        it.request {
            ServiceManager.apiService().requestForJoinKeyByThird(requestBody)!!
        }
        it.onSuccessRsp {
            if (it.kCode == 0) {
                // A missing kData or joinurl is passed on as an empty string, not null.
                viewModel.handleJoinConference(it.kData?.joinurl.orEmpty())
            } else {
                viewModel.joinErrorHandle.postData(ErrorHandle(it.kCode, it.kData, it.kMessage.toString()))
            }
        }
        it.onException {
            viewModel.setCancelJoinErrorCallback()
            viewModel.showToast(viewModel.getString(AppResources.string.gnet_join_network_error))
            viewModel.joinErrorHandle.postNull()
        }
    }
}
