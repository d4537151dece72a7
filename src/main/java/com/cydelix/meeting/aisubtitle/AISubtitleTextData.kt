/*
 * Holds one user's subtitle in its source and target languages, with every field mutable.
 */
package com.cydelix.meeting.aisubtitle

data class AISubtitleTextData(
    var userId: Long,
    var userName: String?,
    var srcLang: String,
    var dstLang: String,
    var srcData: SubtitleData,
    var dstData: SubtitleData
)
