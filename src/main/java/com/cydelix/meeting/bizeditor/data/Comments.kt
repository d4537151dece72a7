package com.cydelix.meeting.bizeditor.data

/**
 * 互动
 */
data class Comments(
    val canComments: Int?,
    val commentsOption: Int?,
)
