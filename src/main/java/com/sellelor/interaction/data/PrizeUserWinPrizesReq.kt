/*
 * Request data keyed by a required conference id, with user info and temporary id optional and
 * defaulting to null.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class PrizeUserWinPrizesReq(val conferenceId: String, val userInfo: UserInfo? = null, val tempConfId: String? = null)
