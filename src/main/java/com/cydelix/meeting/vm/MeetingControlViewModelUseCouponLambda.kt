/*
 * Sends a coupon-use request through the shared API service and reports the outcome to the view
 * model by posting true or false to couponUseResult.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.CouponUseReq
import com.cydelix.service.ServiceManager

internal class MeetingControlViewModelUseCouponLambda(
    private val couponUseReq: CouponUseReq,
    private val viewModel: MeetingControlViewModel
) : (RequestActuator<Any>) -> Unit {

    override fun invoke(quickLaunch: RequestActuator<Any>) {
        quickLaunch.request {
            ServiceManager.apiService().useCoupon(couponUseReq)!!
        }
        quickLaunch.onSuccessRsp { resp ->
            if (resp.kCode == 0) {
                viewModel.couponUseResult.postValue(true)
            } else {
                viewModel.couponUseResult.postValue(false)
            }
        }
        // Failures and exceptions are logged and also post false, so each of these handled paths
        // ends with a posted result.
        quickLaunch.onFailure { str: String? ->
            LogUtil.e("MeetingViewModel", "useCoupon onFailure " + str)
            viewModel.couponUseResult.postValue(false)
        }
        quickLaunch.onException { th: Throwable? ->
            LogUtil.e("MeetingViewModel", "useCoupon onException " + th?.message)
            viewModel.couponUseResult.postValue(false)
        }
    }
}
