/*
 * Routes a decoded transcription response to the listener by its result case. Transcription
 * results pass on with their event, translations only when the event marks a translated result,
 * and other cases are dropped.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass

/**
 * 远端实时转写消息业务分发器。
 */
internal object SpeechRealtimeMessageDispatcher {

    fun dispatch(response: MessageOuterClass.TranscriptionResponse, listener: ISpeechListener?) {
        when (response.resultCase) {
            MessageOuterClass.TranscriptionResponse.ResultCase.TRANSCRIPTION -> {
                listener?.trans(response.transcription, response.event)
            }
            MessageOuterClass.TranscriptionResponse.ResultCase.TRANSLATE -> {
                if (response.event == MessageOuterClass.TranscriptionEvent.ON_RESULT_TRANSLATED) {
                    listener?.translationCb(response.translate)
                }
            }

            else -> {}
        }
    }
}
