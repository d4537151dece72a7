/*
 * Integer codes for interaction actions, grouped by feature: question, vote, prize, sign-in, red
 * packet, reward, emoji, questionnaire, examination and third party. Every value is distinct, so
 * one code identifies both the feature and the step. Values 17–21 and 32–39 are not assigned here.
 */
package com.sellelor.interaction.model

object ActionType {
    //问答
    const val START_QUESTION = 1
    const val COMMIT_ANSWER = 2
    const val STOP_QUESTION = 3
    //投票
    const val START_VOTE = 4
    /**
     * STOP_VOTE (6) is declared before COMMIT_VOTE (5), so the source order does not follow the
     * numbers; match on values, not position.
     */
    const val STOP_VOTE = 6
    const val COMMIT_VOTE = 5
    //奖品
    const val START_PRIZE = 7
    const val PRIZE_RESULT = 8
    /**
     * PRIZE_SPLIT_RESULT is 40, well outside the 7–8 range of the other prize codes.
     */
    const val PRIZE_SPLIT_RESULT = 40
    //签到
    const val START_SIGN = 9
    const val SIGN_INFO = 10
    const val STOP_SIGN = 11
    //发送红包
    const val SEND_RED_PACKET = 12
    const val RECEIVE_RED_PACKET = 13
    //赠送星星
    const val GIVE_STAR = 14
    const val GIVE_CROWN = 15
    //表情
    const val EMOJI = 16
    //问卷
    const val START_QUESTIONNAIRE = 22
    const val SUBMIT_QUESTIONNAIRE = 23
    const val STOP_QUESTIONNAIRE = 24
    //发布问卷
    const val RELEASE_QUESTIONNAIRE = 25
    const val STOP_RELEASE_QUESTIONNAIRE = 26
    //开始答题
    const val START_EXAMINATION = 27
    //提交答题
    const val SUBMIT_EXAMINATION = 28
    //结束答题
    const val STOP_EXAMINATION = 29
    //发布答题
    const val RELEASE_EXAMINATION = 30
    const val STOP_RELEASE_EXAMINATION = 31


    //第三方
    const val THIRD_START = 128
    /**
     * The third-party codes, starting at 128, share that start value with BizType.THIRD.
     */
    const val THIRD_END = 129
    const val THIRD_CUSTOM = 130
}
