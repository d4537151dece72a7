/*
 * Bundles a coupon-use request; all three fields are non-null and must be supplied.
 */
package com.cydelix.data

data class CouponUseReq(
    val tempConferenceId: String,
    val userId: Long,
    val type: Int
)
