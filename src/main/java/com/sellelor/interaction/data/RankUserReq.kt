/*
 * Request data pairing a Long survey id with a required, non-null user.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class RankUserReq(val surveyId: Long, val userInfo: UserInfo)
