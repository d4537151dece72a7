/*
 * Request that pairs conference properties with a conference id and user id.
 */
package com.cydelix.data

data class ExtraInfoSetReq (
    val confProps: ConfProps,
    val conferenceId: String,
    val userId: Long
)
