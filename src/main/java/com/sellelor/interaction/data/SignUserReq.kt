/*
 * Pairs a sign identifier with the user info for that sign.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class SignUserReq(
    val signId: Long,
    val userInfo: UserInfo
)
