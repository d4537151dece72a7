/*
 * Immutable request of a user id plus two integer codes, type and filter, all required and
 * non-null.
 */
package com.cydelix.data

data class CouponListReq(val userId: Long, val type: Int, val filter: Int)
