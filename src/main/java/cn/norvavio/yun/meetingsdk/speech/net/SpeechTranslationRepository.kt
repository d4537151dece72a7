/*
 * Reads and writes the real-time speech translation settings of one shorthand task over HTTP and
 * reports the outcome through Callback. get and update reject a non-positive task ID before
 * building any request. update also rejects a config that fails canUpdate, and otherwise sends
 * completeWireParams as a PUT. Both methods share one response handler, which parses the JSON body
 * and reports an unparseable body as a failure. Every request carries requestTag, which lets
 * cancel target them through the shared HTTP manager.
 */
package cn.norvavio.yun.meetingsdk.speech.net

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfigParser
import com.google.gson.JsonObject

/**
 * 实时语音识别翻译配置的应用层存取入口
 *
 * 获取/更新实时语音识别翻译配置
 */
class SpeechTranslationRepository(private val requestTag: Any) {

    /**
     * A failure code comes either from the HTTP layer or from one of the local codes in the
     * companion object.
     */
    interface Callback {
        fun onSuccess(config: SpeechTranslationConfig)
        fun onFailure(code: Int, message: String?)
    }

    /**
     * Cancellation goes by tag through the shared manager, so it affects any request tagged with
     * the same object.
     */
    fun cancel() {
        MeetingCommonHttpManager.getInstance().cancelTag(requestTag)
    }

    /**
     * 获取当前速记任务的实时语音识别翻译配置
     */
    fun get(shorthandId: Long, callback: Callback) {
        // Zero counts as invalid, and the failure is reported synchronously on the caller's
        // thread.
        if (shorthandId <= 0) {
            callback.onFailure(ERROR_INVALID_TASK, "速记任务无效")
            return
        }
        MeetingHttpRequest.Builder()
            .api("/api/v3/shorthands/$shorthandId/realtime/translation")
            .get()
            .tag(requestTag)
            .addCallback(createHttpCallback(shorthandId, "获取", callback))
            .build()
            .request()
    }

    /**
     * 修改当前速记任务的实时语音识别翻译配置
     */
    fun update(shorthandId: Long, config: SpeechTranslationConfig, callback: Callback) {
        if (shorthandId <= 0) {
            callback.onFailure(ERROR_INVALID_TASK, "速记任务无效")
            return
        }
        // Validation runs before the parameters are built, so a config that fails canUpdate never
        // reaches the network.
        if (!config.canUpdate()) {
            LogUtil.e(TAG, "更新翻译配置失败：出站参数未通过校验")
            callback.onFailure(ERROR_INVALID_CONFIG, "翻译配置无效")
            return
        }
        val params = config.completeWireParams()
        MeetingHttpRequest.Builder()
            .api("/api/v3/shorthands/$shorthandId/realtime/translation")
            .put()
            .setParams(params)
            .tag(requestTag)
            .addCallback(createHttpCallback(shorthandId, "更新", callback))
            .build()
            .request()
    }

    /**
     * action is only inserted into log lines so that get and update logs can be told apart, and
     * shorthandId is captured for the same logs.
     */
    private fun createHttpCallback(
        shorthandId: Long,
        action: String,
        callback: Callback,
    ): HttpCallback<JsonObject> {
        return object : HttpCallback<JsonObject>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(
                    TAG,
                    "${action}翻译配置失败：速记ID=$shorthandId，错误码=$errorCode，原因=${errorMsg.orEmpty()}",
                )
                // Passes the HTTP layer's code and message on unchanged.
                callback.onFailure(errorCode, errorMsg)
            }

            override fun onSucceed(what: Int, response: JsonObject?) {
                val config = SpeechTranslationConfigParser.parse(response)
                // When the parser returns null, the call is reported as ERROR_INVALID_RESPONSE
                // instead of as a success.
                if (config == null) {
                    LogUtil.e(TAG, "${action}翻译配置失败：服务端响应格式异常，速记ID=$shorthandId")
                    callback.onFailure(ERROR_INVALID_RESPONSE, "翻译配置响应异常")
                    return
                }
                LogUtil.d(
                    TAG,
                    "${action}翻译配置成功：速记ID=$shorthandId，源语言=${config.sourceLanguage}，" +
                        "目标语言=${config.targetLanguage}，双语=${config.bilingualEnabled}",
                )
                callback.onSuccess(config)
            }
        }
    }

    /**
     * These codes are used when this class detects the failure itself rather than receiving it
     * from the HTTP layer.
     */
    companion object {
        private const val TAG = "SpeechTranslationRepo"

        /** 入参无效：速记任务 ID 不合法 */
        private const val ERROR_INVALID_TASK = -20001

        /** 入参无效：出站配置参数未通过校验 */
        private const val ERROR_INVALID_CONFIG = -20002

        /** 读取异常：服务端响应格式无法识别 */
        private const val ERROR_INVALID_RESPONSE = -20003
    }
}
