/*
 * Mutable record of one user message, flagged by isSubtitle, with sender details, optional source
 * text and timestamps.
 */
package com.cydelix.meeting.subtitle

/**
 * Every property is var and in equals and hashCode, so changing one after storing in a hash-based
 * collection breaks lookup.
 */
data class SubtitleData(
    var isSubtitle: Boolean,
    var userId: Long,
    var message: String,
    var srcMessage: String? = null,
    var nickname: String,
    var avatar: String?,
    var createTime: Long,
    var updateTime: Long,
    var endTime: Long?,
)
