/*
 * Immutable query fields for a host's live user list.
 */
package com.cydelix.service.bean

data class GetLiveUserListReq(
    val billingCode: String,
    val hostId: Long,
    val rows: Int,
    val onlyMatchName: Int,
    val keyword: String
)
