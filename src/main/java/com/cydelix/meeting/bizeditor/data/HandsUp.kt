/*
 * Two nullable switches for raising hands and viewing raised hands.
 */
package com.cydelix.meeting.bizeditor.data

data class HandsUp(
        /**
         * 是否允许人员举手
         */
        val allowHandFun: Boolean?,

        /**
         * 是否可以查看举手状态
         */
        val allowViewHandsUp: Boolean?
)
