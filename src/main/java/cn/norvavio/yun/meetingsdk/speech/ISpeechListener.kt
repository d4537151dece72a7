/*
 * Callback contract for a speech recording and shorthand session. It receives transcription and
 * translation results, recording and websocket state, record details such as title, id and
 * translation config, delete results, raw PCM audio, upload progress and loaded sentence lists.
 * Only onCommandResponse has a default empty body, so an implementer must override every other
 * method.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsContentBean
import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig

interface ISpeechListener {
    /**
     * 指令响应，默认空实现
     */
    fun onCommandResponse(response: MessageOuterClass.CommandResponse) {

    }

    /**
     * 转写结果
     */
    fun trans(msg: MessageOuterClass.TranscriptionResult, event: MessageOuterClass.TranscriptionEvent)

    /**
     * 翻译结果
     */
    fun translationCb(msg: MessageOuterClass.TranslateResult)

    /**
     * 当前录音状态
     */
    fun stateCb(state: SpeechState)

    /**
     * wss连接websocket
     */
    fun wssStateCb(state: SpeechSocketState)

    /**
     * 录音状态
     */
    fun recordState(code: Int)

    /**
     * 标题名称
     */
    fun titleCb(title: String)

    /**
     * 记录id
     */
    fun shorthandIdCb(id: Long)

    /**
     * 翻译配置
     */
    fun translationConfigCb(id: Long, config: SpeechTranslationConfig?)

    /**
     * 删除结果
     */
    fun onDeleteResult(success: Boolean)

    /**
     * 回调原始录音数据
     */
    fun pcmCb(pcm: ByteArray)
    /**
     * 上传进度
     */
    fun uploadProgress(progress: Long, total: Long)
    /**
     * 加载速记句子列表
     */
    fun load(msgs: List<ShortHandsContentBean.SentencesDTO>)
}
