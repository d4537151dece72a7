/*
 * Callback pair: a MeetingReq on success, an integer code on failure.
 */
package com.cydelix.sdk.linkjoin

import com.cydelix.sdk.MeetingReq

interface IGetPcodeListerer {

    fun onSuccessGetPcode(meetingReq: MeetingReq)

    fun onFail(code: Int)

}
