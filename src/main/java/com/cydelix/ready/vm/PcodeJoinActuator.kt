/*
 * Wires a request actuator for joining by pcode and defines the call and its three outcome
 * handlers inline. A response with code 0 passes the returned data to the join handler. Other
 * codes, failures and exceptions each post to joinErrorHandle in their own way.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.PcodeResp
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.AppResources
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

internal class PcodeJoinActuator(
    private val requestBody: RequestBody,
    private val pcode2: String,
    private val isSameUserId: Ref.BooleanRef,
    private val model: ReadyFromInviteViewModel,
    private val req: JoinConferenceReq
) : (RequestActuator<PcodeResp>) -> Unit {
    override fun invoke(quickLaunch: RequestActuator<PcodeResp>) {
        quickLaunch.request {
            ServiceManager.apiService().getConfPcode(requestBody)
        }
        quickLaunch.onSuccessRsp {
            if (it.kCode == 0) {
                model.handleJoinConference(it.kData.toString())
            } else {
                model.joinErrorHandle.postValue(
                    ErrorHandle(
                        it.kCode,
                        it.kData,
                        it.kMessage.toString()
                    )
                )
            }
        }
        quickLaunch.onFailure {
            // A null failure message becomes an empty string, so the posted ErrorHandle always
            // carries text.
            model.joinErrorHandle.postValue(ErrorHandle(msg = it ?: ""))
        }
        quickLaunch.onException {
            // Exceptions show a fixed network error string instead of the exception's message,
            // then post a null error.
            model.setCancelJoinErrorCallback()
            model.showToast(
                ReadyFromInviteViewModel.getString(AppResources.string.gnet_join_network_error)
            )
            model.joinErrorHandle.postValue(null)
        }
    }

}
