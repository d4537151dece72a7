/*
 * Logs a coupon-list exception's message at error level, printing null when absent.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil

object CouponListExceptionCallback : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        LogUtil.e("MeetingViewModel", "getCouponList onException ${e?.message}")
    }

}
