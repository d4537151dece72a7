/*
 * Carries user, conference, customer and product fields for an interaction-list request; every
 * field is nullable.
 */
package com.cydelix.data

data class GetInteractionListReq(
    val userId: Int?,
    val userName: String?,
    val conferenceId: String?,
    val tempConferenceId: String?,
    val customerCode: String?,
    val productId: Int?
)
