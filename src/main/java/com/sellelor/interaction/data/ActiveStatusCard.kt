/*
 * Groups status-wrapped interaction items into one list per kind, plus a single extension object;
 * every field may be null.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.model.ThirdInteraction

/**
 * Survey, vote, question and exam entries all use SurveyInfo, so only the field they sit in tells
 * them apart.
 */
data class ActiveStatusCard (
    val survey: List<ActiveStatus<SurveyInfo>>?,    // 问卷
    val vote: List<ActiveStatus<SurveyInfo>>?,      // 投票
    val sign: List<ActiveStatus<SignInfo>>?,
    val prize: List<ActiveStatus<PrizeInfo>>?,       //抽奖
    val question: List<ActiveStatus<SurveyInfo>>?,   // 问答.
    val exam: List<ActiveStatus<SurveyInfo>>?,  //考试
    val third: List<ActiveStatus<ThirdInteraction>>?,
    val extend: InteractExtend?,
){

}
