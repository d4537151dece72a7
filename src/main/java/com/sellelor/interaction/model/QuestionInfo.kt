/*
 * Carries one question's statistics, answer, creation date and options; surveyId is the only field
 * that can be reassigned after construction.
 */
package com.sellelor.interaction.model

import java.util.Date

data class QuestionInfo(
        val questionId: Int,         //问题id
        val questionTitle: String,   //问题标题
        val questionType: Int,       //问题类型
        val score: Int,              //单项得分
        val rightCount: Int,         //答对人数
        val rightRate: Int,          //正确率
        val answerCount: Int,        //答题人数
        val multiple: Int,           //是否是多项
        val answerValue: String,     //问题答案
        val createDate: Date,        //创建时间
        val optionList: List<OptionInfo>,//选项
        var surveyId: Long)          //问卷id
{
    /**
     * Omits surveyId, so two questions that differ only there print alike even though equals still
     * tells them apart.
     */
    override fun toString(): String {
        return "QuestionInfo(questionId=$questionId, questionTitle='$questionTitle', questionType=$questionType, score=$score, rightCount=$rightCount, rightRate=$rightRate, answerCount=$answerCount, multiple=$multiple, answerValue='$answerValue', createDate=$createDate, optionList=$optionList)"
    }


}
