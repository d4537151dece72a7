/*
 * Receives the result of the translation-config request that comes before real-time transcription,
 * then starts the socket-address request through getWssUrl. Both outcomes first check that the
 * captured id is still the current shortHandId and that the state is RECORD_ING. Stale results are
 * logged and go no further. A failed config request still starts transcription, but with a null
 * config, and the listener is told the config is null.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.net.SpeechTranslationRepository

internal class PrepareRealtimeCallback(
    private val id: Long,
    private val speechManager: SpeechManager,
    private val realtimeResult: (Long, String) -> Unit
) : SpeechTranslationRepository.Callback {
    override fun onFailure(code: Int, message: String?) {
        if (id == speechManager.shortHandId && speechManager.state == SpeechState.RECORD_ING) {
            speechManager.listener?.translationConfigCb(
                id,
                null
            )
            speechManager.getWssUrl(
                id,
                null,
                realtimeResult
            )
        } else {
            LogUtil.d(
                "SpeechManager",
                "翻译配置请求结束时任务已变化，忽略启动：速记ID=${id}，当前状态=${speechManager.state}"
            )
        }
    }

    override fun onSuccess(config: SpeechTranslationConfig) {
        if (id == speechManager.shortHandId && speechManager.state == SpeechState.RECORD_ING) {
            // Only a current, successful config is cached. The failure path leaves
            // cachedTranslationConfig unchanged.
            speechManager.cachedTranslationConfig = config
            speechManager.listener?.translationConfigCb(
                id,
                config
            )
            speechManager.getWssUrl(
                id,
                config,
                realtimeResult
            )
        } else {
            LogUtil.d(
                "SpeechManager",
                "翻译配置已过期，忽略响应：速记ID=${id}，当前状态=${speechManager.state}"
            )
        }
    }

}
