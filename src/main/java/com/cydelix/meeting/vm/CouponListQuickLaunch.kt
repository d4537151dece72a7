/*
 * Configures a RequestActuator for one coupon-list request: it sets the network call built from
 * the stored request, then the success, failure and exception handlers, so a successful response
 * updates the view model's coupon count.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.CouponListReq
import com.cydelix.data.CouponListResp

class CouponListQuickLaunch(
    private val couponListReq: CouponListReq,
    private val viewModel: MeetingControlViewModel
) : (RequestActuator<CouponListResp>) -> Unit {
    override fun invoke(actuator: RequestActuator<CouponListResp>) {
        actuator.request(CouponListRequestCall(couponListReq))
        actuator.onSuccessRsp(CouponListSuccessCallback(viewModel))
        actuator.onFailure(CouponListFailureCallback)
        actuator.onException(CouponListExceptionCallback)
    }

}
