package cn.norvavio.yun.meeting.common.captions.websocket.bean

import androidx.annotation.Keep

/**
 * One sentence of a speaker: sn numbers the sentence, uid is the speaker's RTC uid, bg its begin
 * time; text is the recognised text in language fr, dst its translation into to.
 */
@Keep
data class TranscriptBean(
    var sn: Int = 0,
    var uid: String = "",
    var bg: Long = 0,
    var text: String? = null,
    var dst: String? = null,
    var fr: String? = null,
    var to: String? = null
)
