/*
 * Response carrying the resulting conference properties for one conference and user.
 */
package com.cydelix.data

data class ExtraInfoSetResp (
    val confProps: ConfPropsResult,
    val conferenceId: String,
    val userId: Int
)
