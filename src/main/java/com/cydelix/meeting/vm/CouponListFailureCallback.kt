/*
 * Logs a coupon-list failure message at error level, printing null when absent.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil

object CouponListFailureCallback : (String?) -> Unit {
    override fun invoke(message: String?) {
        LogUtil.e("MeetingViewModel", "getCouponList onFailure $message")
    }

}
