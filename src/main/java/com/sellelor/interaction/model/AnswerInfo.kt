/*
 * Groups a user's mutable list of Answer records under a survey id.
 */
package com.sellelor.interaction.model

data class AnswerInfo(val surveyId: Long,val userInfo: UserInfo,val answerList:MutableList<Answer>)
