/*
 * Pairs comment on and off states with the integer codes 1 and 2.
 */
package com.cydelix.meeting.bizeditor

enum class CommentsOption(val value: Int) {

    ENABLED(1), // 开启
    DISABLED(2) // 关闭
}
