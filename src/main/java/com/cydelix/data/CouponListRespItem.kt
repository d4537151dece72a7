/*
 * Holds one coupon record from a list; all fields are nullable yet have no defaults, so each must
 * be passed.
 */
package com.cydelix.data

data class CouponListRespItem(
    val createTime: String?,
    val effectParties: Int?,
    val effectTime: Long?,
    val effectTimes: Long?,
    val expireTime: String?,
    val sequence: String?,
    val source: Int?,
    val status: Int?,
    val type: Int?,
    val updateTime: String?,
    val useTime: String?,
    val validTime: String?
)
