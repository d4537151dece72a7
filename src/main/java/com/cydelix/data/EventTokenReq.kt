/*
 * Only inlineOpenLink lacks a default; the other fields start as empty strings or null.
 */
package com.cydelix.data

data class EventTokenReq(
    val pcode: String?="",
    val jointid: String ?="",
    val user: UserObj?=null,
    val inlineOpenLink: Int

)
