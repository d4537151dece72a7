/*
 * Builds a short-URL conference lookup request from a meeting request and a code or link, then
 * sets up the given request actuator to send it and pass each outcome to the view model. In a
 * successful response, target 1 and target 0 with a nonzero tip code post an error and cancel
 * joining. Target 0 with tip code 0, and any other target, go on to the extra-info step. A nonzero
 * response code or missing data posts a failed extra-info result and reports the code to the join
 * callback. Failures and exceptions also cancel joining.
 */
package com.cydelix.ready.vm

import android.text.TextUtils

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.linkjoin.bean.ConfDataReqUserInfo
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlResp
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

internal class IdentifyPCodeOrLinkAction(
    private val meetingReq: MeetingReq,
    private val pCodeOrLink: String,
    private val model: ReadyFromInviteViewModel
) : (RequestActuator<ConfDataSUrlResp>) -> Unit {

    override fun invoke(quickLaunch: RequestActuator<ConfDataSUrlResp>) {
        // The user id is used only when it is non-empty and all digits; otherwise 0 is sent, so
        // "12a" or null both become 0L.
        val userIdLong = if (!meetingReq.userId.isNullOrEmpty() && TextUtils.isDigitsOnly(meetingReq.userId)) {
            meetingReq.userId!!.toLong()
        } else {
            0L
        }

        // The request carries the code or link, a fixed argument of 1, and the caller's user
        // details.
        val request = ConfDataSUrlRequest(
            pCodeOrLink, 1, ConfDataReqUserInfo(
                userIdLong, meetingReq.name, meetingReq.countryCode, meetingReq.mobile, meetingReq.email
            )
        )

        // apply only registers the request call and its handlers on the actuator; the actuator
        // decides when they run.
        quickLaunch.apply {
            request {
                ServiceManager.meetingApiService().getConfDataBySUrl(request)
            }
            onSuccessRsp { response ->
                val kData = response.kData
                // Both a zero code and non-null data are needed before target is read; otherwise
                // the else branch reports the failure.
                if (0 == response.kCode && null != kData) {
                    when (kData.target) {
                        0 -> {
                            if (0 == kData.tipCode) {
                                model.goRequestExtraInfo(meetingReq, kData)
                            } else {
                                // A nonzero tip code is posted with the target link, or an empty
                                // string when the link is null.
                                model.getConfDataResult.postValue(
                                    ErrorHandle(
                                        40016,
                                        kData.tipCode,
                                        kData.targetLink ?: ""
                                    )
                                )
                                model.setCancelJoinErrorCallback()
                            }
                        }
                        1 -> {
                            model.getConfDataResult.postValue(
                                ErrorHandle(
                                    40016,
                                    kData.tipCode,
                                    kData.targetLink ?: ""
                                )
                            )
                            model.setCancelJoinErrorCallback()
                        }
                        else -> model.goRequestExtraInfo(meetingReq, kData)
                    }
                } else {
                    // A failed ExtraInfoResult is posted first, and then the join callback
                    // receives the server code, message and pcode.
                    model.extraInfoResult.postValue(
                        ExtraInfoResult(false, null, false)
                    )
                    model.onJoinMeetingCallBack(
                        response.kCode,
                        response.kMessage,
                        MeetingCallBackData(meetingReq.pcode)
                    )
                }
            }
            // The failure message goes into an ErrorHandle with 2 in the tip code slot, and ""
            // when the message is null.
            onFailure { msg ->
                model.getConfDataResult.postValue(ErrorHandle(40016, 2, msg ?: ""))
                model.setCancelJoinErrorCallback()
            }
            // 网络异常
            onException {
                // On an exception the caller gets a failed extra-info result and a network error
                // toast, and joining is cancelled.
                model.extraInfoResult.postValue(
                    ExtraInfoResult(false, null, false)
                )
                model.showToast(
                    ReadyFromInviteViewModel.getString(R.string.gnet_join_network_error)
                )
                model.setCancelJoinErrorCallback()
            }
        }
    }

}
