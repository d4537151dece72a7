/*
 * Holds an optional coupon count, exposed through a getter given its own JVM name.
 */
package com.cydelix.message

data class CouponsChangMessage(
    val couponsNumber: Int?,
) {
    @JvmName("couponsNumberValue") fun getCouponsNumber(): Int? = couponsNumber
}
