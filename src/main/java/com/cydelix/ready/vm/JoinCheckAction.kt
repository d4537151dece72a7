/*
 * Sets up a request actuator to send a join-check request body and act on the response for the
 * view model. A zero code opens the meeting page, unless a conference already exists, in which
 * case an error handle with code 50753 is posted. Any other code posts the response's own code,
 * data and message. An exception reports -1300 to the join callback and posts null.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ServiceManager

import okhttp3.RequestBody

internal class JoinCheckAction(
    private val requestBody: RequestBody,
    private val model: ReadyFromInviteViewModel
) : (RequestActuator<Any?>) -> Unit {

    override fun invoke(quickLaunch: RequestActuator<Any?>) {
        quickLaunch.apply {
            request {
                // The !! throws when the service returns null, and the cast to KResponse<Any?> is
                // unchecked.
                ServiceManager.apiService().joinCheck(requestBody)!! as KResponse<Any?>
            }
            onSuccessRsp { response: KResponse<Any?> ->
                if (0 == response.kCode) {
                    // 需要判断是否已进入会议
                    if (TangInterface.isConferenceCreated) {
                        // The message is interpolated into a string, so a null kMessage becomes
                        // the text "null" here and in the branch below.
                        model.joinCheckErrorHandle.postValue(
                            ErrorHandle(
                                50753, response.kData,
                                "${response.kMessage}"
                            )
                        )
                    } else {
                        // 进入会议
                        model.gotoMeetingPage()
                    }
                } else {
                    model.joinCheckErrorHandle.postValue(
                        ErrorHandle(
                            response.kCode, response.kData, "${response.kMessage}"
                        )
                    )
                }
            }
            // 网络异常
            onException {
                model.onJoinMeetingCallBack(
                    false, -1300, ""
                )
                // After an exception, null is posted rather than an ErrorHandle.
                model.joinCheckErrorHandle.postValue(null)
            }
        }
    }
}
