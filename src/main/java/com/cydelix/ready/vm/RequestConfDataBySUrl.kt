/*
 * Fetches conference data by short URL and maps the server's target and tipCode to UI state or to
 * the next join step. A pass continues to goRequestExtraInfo unless tipCode is 2. A rejection or
 * redirect posts a GetConfDataResult with status 40016, and the type tells the UI which view to
 * show. Refusals by kCode or missing data go through onJoinMeetingCallBack with the server's code
 * and message. Most stop paths then call setCancelJoinErrorCallback. The redirect and kCode paths
 * report failure through onJoinMeetingCallBack instead.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.bean.GetConfDataResult
import com.cydelix.extension.getString
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlRequest
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import kotlin.coroutines.cancellation.CancellationException

suspend fun ReadyMeetingViewModel.requestConfDataBySUrl(request: ConfDataSUrlRequest, req: MeetingReq) {
    try {
        // Anything thrown here or in the handlers below lands in the catch block, which shows a
        // toast and cancels the join.
        val confDataSUrlResponse = ServiceManager.meetingApiService().getConfDataBySUrl(request)
        if (confDataSUrlResponse.isSuccess()) {
            val confDataSUrl = confDataSUrlResponse.kData
            // A response that passes isSuccess but has a non-zero kCode or null data goes to the
            // else branch as a server refusal.
            if (confDataSUrlResponse.kCode == 0 && confDataSUrl != null) {
                // 0: 表示通过, 1: 表示拒绝, 2: 重定向,
                when (confDataSUrl.target) {
                    0 -> {
                        // Even a pass is blocked when tipCode is 2: the UI gets type 1 with the
                        // contact-host string instead of continuing.
                        if (confDataSUrl.tipCode == 2) {
                            getConfDataResult.postValue(
                                GetConfDataResult(
                                    status = 40016,
                                    type = 1,
                                    msg = getString(R.string.gnet_white_list_check_contact_host),
                                    targetLink = null,
                                    confTitle = null
                                )
                            )

                            setCancelJoinErrorCallback()
                        } else {
                            // Any other tipCode lets the join continue to the extra-info step with
                            // the fetched conference data.
                            goRequestExtraInfo(req, confDataSUrl)
                        }
                    }
                    1 -> {
                        // A rejection is split by tipCode: 1 posts type 3, any other value posts
                        // type 2, and both carry targetLink and cancel the join.
                        if (confDataSUrl.tipCode == 1) {
                            getConfDataResult.postValue(
                                GetConfDataResult(
                                    status = 40016,
                                    type = 3,
                                    msg = null,
                                    targetLink = confDataSUrl.targetLink,
                                    confTitle = null
                                )
                            )
                            setCancelJoinErrorCallback()
                        } else {
                            getConfDataResult.postValue(
                                GetConfDataResult(
                                    status = 40016,
                                    type = 2,
                                    msg = null,
                                    targetLink = confDataSUrl.targetLink,
                                    confTitle = null
                                )
                            )
                            setCancelJoinErrorCallback()
                        }
                    }
                    2 -> {
                        // The redirect is the only case that passes conferenceTitle to the UI.
                        getConfDataResult.postValue(
                            GetConfDataResult(
                                status = 40016,
                                type = 4,
                                msg = null,
                                targetLink = confDataSUrl.targetLink,
                                confTitle = confDataSUrl.conferenceTitle
                            )
                        )
                        // Unlike the rejection paths, the redirect reports failure 15008 rather
                        // than calling setCancelJoinErrorCallback.
                        onJoinMeetingCallBack(false, 15008, "")
                    }
                    else -> {
                        // A target outside 0 to 2 is handled like a pass, so the join continues.
                        goRequestExtraInfo(req, confDataSUrl)
                    }
                }
            } else {
                // Posts an unsuccessful extra-info result before reporting the server's kCode and
                // kMessage with the request's pcode.
                extraInfoResult.postValue(ExtraInfoResult(false, null, false))
                onJoinMeetingCallBack(
                    confDataSUrlResponse.kCode,
                    confDataSUrlResponse.kMessage,
                    MeetingCallBackData(req.pcode)
                )
            }
        } else {
            // When isSuccess rejects the response, its raw status goes to the UI instead of 40016,
            // with the e50701 message and type 1.
            getConfDataResult.postValue(
                GetConfDataResult(
                    status = confDataSUrlResponse.status,
                    type = 1,
                    msg = getString(R.string.e50701),
                    targetLink = null,
                    confTitle = null
                )
            )

            setCancelJoinErrorCallback()
        }
    } catch (e: Throwable) {
        // Catches every Throwable except cancellation, not only network errors, and posts an empty
        // ExtraInfoResult, as the kCode failure path does.
        if (e is CancellationException) throw e
        e.printStackTrace()
        extraInfoResult.postValue(ExtraInfoResult(false, null, false))
        showToast(getString(R.string.gnet_join_network_error))
        setCancelJoinErrorCallback()
    }
}
