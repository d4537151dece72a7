/*
 * Holds one survey: its identity, its state and type codes, the conference and enterprise it
 * belongs to, live answer counters, its time window and its question list. Equality and hashing
 * are hand-written over all seventeen constructor properties in declaration order, replacing the
 * generated ones. toString gives a readable dump of the fields.
 */
package com.sellelor.interaction.model

import java.util.Date

/**
 * 问卷调查问卷信息
 */
data class SurveyInfo(
    /**
     * 问卷id
     */
    val surveyId: Long,

    /**
     * 问卷所处阶段
     */
    val stage: Int,

    /**
     * 问卷主题
     */
    val surveyName: String,

    /**
     * 问卷调查状态
     */
    val surveyState: Int,

    /**
     * 问卷调查类型
     */
    val surveyType: Int,
    
    /**
     * 问卷题目类型
     */
    val questionType: Int,

    /**
     * 业务中的临时会议id
     */
    val tempConfId: String,

    /**
     * 企业编号
     */
    val customerCode: String,

    /**
     * 会议id
     */
    val conferenceId: String,

    /**
     * 问卷调查发起者
     */
    val creator: UserInfo,

    /**
     * 问卷题目数量
     */
    val quNumber: Int,

    /**
     * 正确率（实时）
     */
    val rightRate: Int,

    /**
     * 已答题人数 （实时）
     */
    val answerCount: Int,

    /**
     * 参与人数
     */
    val allCount: Int,

    /**
     * 问卷创建时间
     */
    val createDate: Date,

    /**
     * 问卷截止时间
     */
    val endDate: Date,

    /**
     * 问卷题目列表
     */
    val questionList: List<QuestionInfo>
) : IInteractionData{
    /**
     * Every property is compared with ==. questionList uses List equality, so both lists must hold
     * equal QuestionInfo items in the same order, and creator relies on UserInfo's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyInfo) return false

        if (surveyId != other.surveyId) return false
        if (stage != other.stage) return false
        if (surveyName != other.surveyName) return false
        if (surveyState != other.surveyState) return false
        if (surveyType != other.surveyType) return false
        if (questionType != other.questionType) return false
        if (tempConfId != other.tempConfId) return false
        if (customerCode != other.customerCode) return false
        if (conferenceId != other.conferenceId) return false
        if (creator != other.creator) return false
        if (quNumber != other.quNumber) return false
        if (rightRate != other.rightRate) return false
        if (answerCount != other.answerCount) return false
        if (allCount != other.allCount) return false
        if (createDate != other.createDate) return false
        if (endDate != other.endDate) return false
        // This check comes last, so the element-by-element list comparison runs only after every
        // cheaper field has matched.
        if (questionList != other.questionList) return false

        return true
    }

    /**
     * Starts from Long.hashCode of surveyId, which XORs its high and low 32 bits, so an id of 5
     * gives 5. It then applies result = 31 * result + h for each property, so a stage of 2 makes
     * the next value 157. Int overflow wraps silently, which hashing tolerates.
     */
    override fun hashCode(): Int {
        var result = surveyId.hashCode()
        result = 31 * result + stage
        result = 31 * result + surveyName.hashCode()
        result = 31 * result + surveyState
        result = 31 * result + surveyType
        result = 31 * result + questionType
        result = 31 * result + tempConfId.hashCode()
        result = 31 * result + customerCode.hashCode()
        result = 31 * result + conferenceId.hashCode()
        result = 31 * result + creator.hashCode()
        result = 31 * result + quNumber
        result = 31 * result + rightRate
        result = 31 * result + answerCount
        result = 31 * result + allCount
        result = 31 * result + createDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + questionList.hashCode()
        return result
    }

    /**
     * Builds the text from concatenated labelled pieces in constructor order. String fields are
     * single-quoted, while dates and creator print through their own toString, with dates shown in
     * the JVM default time zone.
     */
    override fun toString(): String {
        return "SurveyInfo(surveyId=$surveyId, " +
                "surveyName='$surveyName', " +
                "surveyState=$surveyState, " +
                "surveyType=$surveyType, " +
                "questionType=$questionType, " +
                "tempConfId='$tempConfId', " +
                "customerCode='$customerCode', " +
                "conferenceId='$conferenceId', " +
                "creator=$creator, " +
                "quNumber=$quNumber, " +
                "rightRate=$rightRate, " +
                "answerCount=$answerCount, " +
                "allCount=$allCount, " +
                "createDate=$createDate, " +
                "endData=$endDate, " +
                "questionList=$questionList" +
                ")"
    }

}
