/*
 * Handles a coupon-list response: with code 0 and a present list, it logs the list size and posts
 * it to the view model's couponCount; any other code only logs that code.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.CouponListResp

class CouponListSuccessCallback(private val viewModel: MeetingControlViewModel) :
    (KResponse<CouponListResp>) -> Unit {
    override fun invoke(resp: KResponse<CouponListResp>) {
        if (resp.kCode == 0) {
            // A code-0 response with no data or no list is dropped without logging, leaving
            // couponCount unchanged.
            if (resp.kData != null && resp.kData?.data != null) {
                val data = resp.kData!!
                LogUtil.i("MeetingViewModel", "getCouponList size= ${data.data!!.size}")
                viewModel.couponCount.postValue(data.data!!.size)
            }
        } else {
            LogUtil.e("MeetingViewModel", "getCouponList errorCode=${resp.kCode}")
        }
    }

}
