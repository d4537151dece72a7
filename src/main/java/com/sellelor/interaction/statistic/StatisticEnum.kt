package com.sellelor.interaction.statistic

/**
 * keyName is the lowercase key string each counter is stored under.
 */
enum class StatisticEnum(val keyName:String) {
    //签到
    SIGN_NUM("sign_num"),
    //问卷调查
    SURVEY_NUM("survey_num"),
    //投票
    VOTE_NUM("vote_num"),
    //抢红包
    ENVELOPE_NUM("envelope_num"),
    //抽奖
    PRIZE_NUM("prize_num"),
    //考试
    EXAM_NUM("exam_num"),
    //问卷
    QUESTIONNAIRE_NUM("questionnaire_num"),
}
