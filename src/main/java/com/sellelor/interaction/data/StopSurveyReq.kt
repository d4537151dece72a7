/*
 * Pairs a required survey identifier with the requesting user; neither field has a default.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class StopSurveyReq(
    val surveyId: Long,
    val userInfo: UserInfo
)
