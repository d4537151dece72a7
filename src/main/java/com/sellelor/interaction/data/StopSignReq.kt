/*
 * Holds a sign identifier and requesting user; signId defaults to 0 when omitted.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class StopSignReq(
    val signId: Long = 0,
    val userInfo: UserInfo
)
