package com.cydelix.data

/**
 * @params data 优惠券列表
 */
data class CouponListResp(val data: List<CouponListRespItem>?)
