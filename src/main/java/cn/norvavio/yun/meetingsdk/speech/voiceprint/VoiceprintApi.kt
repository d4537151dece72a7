/*
 * Wraps the voiceprint HTTP endpoints (registration script, profile list, audio URL lookup and
 * delete) as singleton calls that report back through small callback interfaces. Each method
 * builds a MeetingHttpRequest, tags it, attaches an HttpCallback and sends it at once. The
 * HttpCallback result is turned into exactly one onSuccess or onFailed on the caller's callback.
 * Every request carries the same cancel tag, so one cancel() call drops all requests started here
 * that are still pending. The error messages passed on are never null, because each failure path
 * falls back to a fixed string.
 */
package cn.norvavio.yun.meetingsdk.speech.voiceprint

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintAudioUrlResponseBean
import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintDeleteResponseBean
import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintProfileItem
import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintRegisterScriptResponseBean

/**
 * 声纹管理HTTP API封装类
 */
object VoiceprintApi {

    private const val TAG = "VoiceprintApi"
    /**
     * Shared by every request built in this object; this value, not TAG, is what cancel() passes
     * to cancelTag.
     */
    private const val CANCEL_TAG = "VoiceprintApi"

    private const val API_PROFILES = "/api/v3/voiceprint/profiles"
    /**
     * The %s is filled with the decimal voiceprint id, so id 42 gives
     * "/api/v3/voiceprint/profiles/42/audio_url".
     */
    private const val API_AUDIO_URL = "/api/v3/voiceprint/profiles/%s/audio_url"
    private const val API_DELETE = "/api/v3/voiceprint/delete"
    private const val API_REGISTER_SCRIPT = "/api/v3/voiceprint/register_script"

    /**
     * 获取声纹注册脚本文本
     */
    fun getRegisterScript(callback: RegisterScriptCallback) {
        LogUtil.d(TAG, "getRegisterScript")

        MeetingHttpRequest.Builder()
            .get()
            .api(API_REGISTER_SCRIPT)
            .tag(CANCEL_TAG)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<VoiceprintRegisterScriptResponseBean>() {
                // super is called before the response is handled, so any base-class processing
                // runs first.
                override fun onSucceed(what: Int, response: VoiceprintRegisterScriptResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getRegisterScript onSucceed response=$response")
                    // A missing body is reported as failure code -1 with "response is null", so
                    // the caller still gets exactly one callback.
                    if (response != null) {
                        // No business code is checked here; any non-null bean counts as success
                        // and only its script is passed on.
                        callback.onSuccess(response.script)
                    } else {
                        callback.onFailed(-1, "response is null")
                    }
                }

                // Transport or framework failures pass the framework's errorCode through
                // unchanged; a null message becomes "unknown error".
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getRegisterScript onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }
            })
            .build()
            .request()
    }

    /**
     * 获取声纹列表
     */
    fun getProfiles(callback: ProfilesCallback) {
        LogUtil.d(TAG, "getProfiles")

        MeetingHttpRequest.Builder()
            .get()
            .api(API_PROFILES)
            .tag(CANCEL_TAG)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<List<VoiceprintProfileItem>>() {
                override fun onSucceed(what: Int, response: List<VoiceprintProfileItem>?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getProfiles onSucceed response=$response")
                    // An empty list is not null, so it is reported as success with zero profiles.
                    if (response != null) {
                        callback.onSuccess(response)
                    } else {
                        callback.onFailed(-1, "response is null")
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getProfiles onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }
            })
            .build()
            .request()
    }

    /**
     * 获取声纹音频的URL
     */
    fun getAudioUrl(voiceprintId: Long, callback: AudioUrlCallback) {
        LogUtil.d(TAG, "getAudioUrl voiceprintId=$voiceprintId")

        MeetingHttpRequest.Builder()
            .get()
            .api(String.format(API_AUDIO_URL, voiceprintId.toString()))
            .tag(CANCEL_TAG)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<VoiceprintAudioUrlResponseBean>() {
                override fun onSucceed(what: Int, response: VoiceprintAudioUrlResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getAudioUrl onSucceed response=$response")
                    if (response != null) {
                        // Unlike the script and profile calls, a non-null body with a nonzero code
                        // is treated as failure.
                        if (response.code == 0) {
                            callback.onSuccess(response.voiceprint_id, response.audio_url, response.expire_at)
                        } else {
                            // The message falls back from msg to code_desc to an empty string; for
                            // example, code 5 with msg null and code_desc "x" gives onFailed(5,
                            // "x").
                            callback.onFailed(
                                response.code,
                                response.msg ?: response.code_desc ?: ""
                            )
                        }
                    } else {
                        callback.onFailed(-1, "response is null")
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getAudioUrl onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }
            })
            .build()
            .request()
    }

    /**
     * 删除声纹
     */
    fun delete(voiceprintId: Long, callback: DeleteCallback) {
        LogUtil.d(TAG, "delete voiceprintId=$voiceprintId")

        // The POST body carries the id under the key voiceprint_id as a number, not as a string.
        val params = mutableMapOf<String, Any>()
        params["voiceprint_id"] = voiceprintId

        // This is the only POST here, and it is sent with a JSON body built from params.
        MeetingHttpRequest.Builder()
            .post()
            .bodyType(RequestParams.BodyType.JSON)
            .api(API_DELETE)
            .tag(CANCEL_TAG)
            .setParams(params)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<VoiceprintDeleteResponseBean>() {
                override fun onSucceed(what: Int, response: VoiceprintDeleteResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "delete onSucceed response=$response")
                    if (response != null) {
                        // On success the id echoed back by the server is reported, not the id that
                        // was passed in.
                        if (response.code == 0) {
                            callback.onSuccess(response.voiceprint_id)
                        } else {
                            callback.onFailed(
                                response.code,
                                response.msg ?: response.code_desc ?: ""
                            )
                        }
                    } else {
                        callback.onFailed(-1, "response is null")
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "delete onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }
            })
            .build()
            .request()
    }

    /**
     * 取消所有请求
     */
    fun cancel() {
        LogUtil.d(TAG, "Cancelling requests")
        // Cancels every request that carries CANCEL_TAG across all four methods, so one screen
        // cannot cancel only its own call.
        MeetingCommonHttpManager.getInstance().cancelTag(CANCEL_TAG)
    }

    // Callback接口定义

    interface RegisterScriptCallback {
        /**
         * errorMsg is never null here, because each failure path substitutes "unknown error",
         * "response is null" or an empty string.
         */
        fun onSuccess(script: String)
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    interface ProfilesCallback {
        fun onSuccess(profiles: List<VoiceprintProfileItem>)
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    interface AudioUrlCallback {
        /**
         * expireAt is passed through exactly as the server's expire_at, with no conversion of
         * units.
         */
        fun onSuccess(voiceprintId: Long, audioUrl: String, expireAt: Long)
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    interface DeleteCallback {
        fun onSuccess(voiceprintId: Long)
        fun onFailed(errorCode: Int, errorMsg: String)
    }
}
