/*
 * Suspending call that fetches the coupon list for its stored request from ServiceManager's
 * meeting API service and returns the wrapped response to the actuator.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.CouponListReq
import com.cydelix.data.CouponListResp
import com.cydelix.service.ServiceManager

import kotlinx.coroutines.CoroutineScope

class CouponListRequestCall(private val couponListReq: CouponListReq) :
    suspend CoroutineScope.() -> KResponse<CouponListResp> {
    override suspend fun invoke(scope: CoroutineScope): KResponse<CouponListResp> {
        val netBService =
            ServiceManager.meetingApiService()
        // A null result from getCouponList makes the !! throw NullPointerException instead of
        // returning null.
        return netBService.getCouponList(couponListReq)!!
    }

}
