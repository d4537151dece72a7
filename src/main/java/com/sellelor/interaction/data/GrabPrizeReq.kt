/*
 * Request naming a prize by numeric id, with optional user info.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class GrabPrizeReq(
    val prizeId: Long,
    val userInfo: UserInfo?
)
