/*
 * Groups interaction items into nullable lists by kind, without the status wrapper, exam,
 * third-party or extension fields that ActiveStatusCard has.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.QuestionInfo
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SurveyInfo

/**
 * Survey and vote share SurveyInfo, while question uses QuestionInfo instead.
 */
data class CurrentInteractionCard (
    val survey:List<SurveyInfo>?,    // 问卷
    val vote:List<SurveyInfo>?,      // 投票
    val sign:List<SignInfo>?,
    val prize:List<PrizeInfo>?,       //抽奖
    val question:List<QuestionInfo>?   // 问答.
){
}
