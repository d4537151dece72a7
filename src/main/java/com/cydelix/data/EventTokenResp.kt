/*
 * Every field is nullable and defaulted, so it can be built without arguments.
 */
package com.cydelix.data

data class EventTokenResp (
    val countryCode: String?="",
    val mobile: String?="",
    val name: String?="",
    val email: String?="",
    val joinConfWay: Int? = 0,
    val targetLink: String? = null,
    val target : Int? = 0,
)
