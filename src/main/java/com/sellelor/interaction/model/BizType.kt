/*
 * Integer codes for interaction business categories. Values 8 and 9 are unassigned, and THIRD
 * jumps to 128.
 */
package com.sellelor.interaction.model

object BizType {
    const val QUESTION = 1
    const val VOTE = 2
    const val PRIZE = 3
    const val SIGN = 4
    const val RED_PACKET = 5
    const val REWARD = 6
    const val EMOJI = 7
    const val THIRD = 128//第三方 2的7次方
    const val QUESTIONNAIRE = 10//问卷
    const val EXAMINATION = 11//答题
}
