/*
 * Holds one caption sentence keyed by sequence number, speaker uid and begin time; its recognition
 * and translation results are attached later through the mutable fields.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions

import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData

data class CaptionSentence(
    val sn: Int,
    val uid: String,
    val beginTime: Long,
    var transcript: TranscriptResultData? = null,
    var translate: TranscriptResultData? = null
) {

    override fun toString(): String {
        return "CaptionSentence(sn=$sn, uid=$uid, beginTime=$beginTime, transcript=$transcript, translate=$translate)"
    }

}
