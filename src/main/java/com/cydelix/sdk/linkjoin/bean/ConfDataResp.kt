/*
 * Immutable Kotlin data class bundling a conference's title, start and end times, host, billing
 * and bridge details, user identity, site fields and a Verifydata value, with generated equality
 * and copy.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataResp(
    val conferenceTitle: String,
    val confStartTime: Long,
    val confEndTime: Long,
    val hostUserId: String,
    val hostName: String,
    val userId: String,
    val pcode: String,
    val billingCode: String,
    val bridgeName: String,
    val deployment: Int,
    val name: String,
    val email: String,
    val conferenceId: String,
    val form: String,
    val siteId: String,
    val siteUrl: String,
    val verifyData: Verifydata
)
