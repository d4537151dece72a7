package cn.norvavio.yun.meeting.common.captions.websocket.bean

import androidx.annotation.Keep

/** One message of the transcription websocket: its type ("ht", "stopped", a result event) and the sentence. */
@Keep
data class TranscriptResultData(
    var type: String? = null,
    var data: TranscriptBean? = null
) {
    /** Set by the caption list on a result it appended as a new row. */
    var refreshAll: Boolean = false
}
