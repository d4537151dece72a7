/*
 * Carries a user, customer code and two type integers, all required.
 */
package com.cydelix.data

data class CustomLayoutInfoReq(
    val user: UserInfo,
    val customerCode: String,
    val type: Int,
    val customType: Int
)
