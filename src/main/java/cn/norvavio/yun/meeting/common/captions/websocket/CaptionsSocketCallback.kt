package cn.norvavio.yun.meeting.common.captions.websocket

import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData

/** What TransWebsocket asks of the captions screen and tells it. */
interface CaptionsSocketCallback {
    /** The transcription websocket address; empty while the meeting data is missing. */
    fun getSocketUrl(): String

    /** Only while captions are on is the socket kept connected. */
    fun isCaptionsEnable(): Boolean

    fun onError(errorCode: Int, errorMsg: String)

    /** event is the message type: onSentenceBegin, onResultChanged, onSentenceEnd, onResultTranslated, onCompleted. */
    fun onTranscriptResult(event: String, data: TranscriptResultData?)

    fun onTranscriptWssReady()
}
