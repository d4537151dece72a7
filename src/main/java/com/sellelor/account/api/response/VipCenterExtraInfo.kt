/*
 * Immutable holder of optional values: a count, two Long times and three URL strings.
 */
package com.sellelor.account.api.response

/**
 * Every property is nullable, so code reading it must handle absent values.
 */
data class VipCenterExtraInfo(
        val coupon_num: Int?,
        val end_time: Long?,
        val invite_url: String?,
        val second_charge_url: String?,
        val start_time: Long?,
        val buyUrl: String?
)
