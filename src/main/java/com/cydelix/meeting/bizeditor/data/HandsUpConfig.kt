/*
 * Same two nullable hand-raising switches as HandsUp, in a separate type.
 */
package com.cydelix.meeting.bizeditor.data

data class HandsUpConfig(
        /**
         * 是否允许人员举手
         */
        val allowHandFun: Boolean?,

        /**
         * 是否可以查看举手状态
         */
        val allowViewHandsUp: Boolean?
)
