/*
 * Carries non-nullable pbx number strings, an integer enable flag and a user id.
 */
package com.sellelor.account.api.response.profile

data class PbxInfo(
    val pbxDirectNumber: String,
    val pbxEnableFlag: Int,
    val pbxLongNumber: String,
    val pbxShortNumber: String,
    val umsUserId: Int
)
