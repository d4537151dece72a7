/*
 * Uploads a voiceprint audio file to the register endpoint as a form POST, together with the
 * recording script and device details. upload builds the field map and a MeetingHttpRequest with
 * the file under the "audio" key. It then turns the HTTP outcome into a single onSuccess or
 * onFailed call on the caller's Callback. Every request carries the same tag, and cancel uses that
 * tag to abort it.
 */
package cn.norvavio.yun.meetingsdk.speech.voiceprint

import android.os.Build

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintRegisterResponseBean

import java.io.File

/**
 * 声纹上传器。
 *
 * 负责将声纹音频以表单格式上传到 `/api/v3/voiceprint/register` 接口，
 * 并通过 [Callback] 返回上传结果。
 *
 * **使用方式**：
 *
 * ```kotlin
 * VoiceprintUploader.upload(
 *     file = voiceprintFile,
 *     scriptText = scriptText,
 *     callback = object : VoiceprintUploader.Callback {
 *         override fun onSuccess(voiceprintId: Long) {
 *             // 上传成功，获取声纹 ID
 *         }
 *         override fun onFailed(errorCode: Int, errorMsg: String) {
 *             // 上传失败
 *         }
 *     }
 * )
 * ```
 */
object VoiceprintUploader {

    private const val TAG = "VoiceprintUploader"
    /**
     * All uploads share one tag, so cancel() aborts every upload from this object that is still in
     * flight, not only the latest.
     */
    private const val CANCEL_TAG = TAG

    /**
     * 上传结果回调接口
     */
    interface Callback {
        /**
         * 上传成功回调
         * @param voiceprintId 服务端返回的声纹 ID
         */
        fun onSuccess(voiceprintId: Long)

        /**
         * 上传失败回调
         * @param errorCode 错误码
         * @param errorMsg 错误描述
         */
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    /**
     * 上传声纹文件到服务端
     *
     * 接口：POST `/api/v3/voiceprint/register`
     * 表单字段：
     * - audio: 声纹音频文件
     * - script_text: 声纹录制时使用的脚本
     * - device_name: 声纹录制设备名
     * - device_os: 声纹录制设备操作系统
     * - device_model: 声纹录制设备硬件型号
     *
     * @param file 声纹音频文件
     * @param scriptText 声纹录制时使用的脚本
     * @param callback 上传结果回调
     */
    fun upload(file: File, scriptText: String, callback: Callback) {
        // 表单字段集合（除文件外的所有参数均通过表单传递）
        val params = HashMap<String, Any?>()
        params["script_text"] = scriptText
        params["device_name"] = VoiceprintManager.getDeviceName()
        params["device_os"] = "Android"
        // Build.MODEL is a platform field, and it falls back to an empty string when it is null.
        params["device_model"] = Build.MODEL ?: ""

        LogUtil.d(TAG, "Uploading voiceprint, file size: ${file.length()}")

        // post() selects the method, and bodyType FORM sends params as form fields next to the
        // file; the request is only sent by request() at the end of the chain.
        MeetingHttpRequest.Builder()
            .api(API)
            .tag(CANCEL_TAG)
            .files(file)
            .fileKey("audio") // 文件表单字段名
            .setParams(params)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<VoiceprintRegisterResponseBean>() {
                // Transport or HTTP failure: the error code is passed through unchanged, and a
                // null message becomes "unknown error".
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }

                override fun onSucceed(what: Int, response: VoiceprintRegisterResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "onSucceed response = $response")
                    // An empty or unparsed body is reported as failure code -1.
                    if (response == null) {
                        callback.onFailed(-1, "response is null")
                        return
                    }
                    // Business code 0 means success; any other code is passed on as errorCode. For
                    // example, code 1001 with msg null and code_desc "x" gives onFailed(1001,
                    // "x"), and if both are null the message is "".
                    when (response.code) {
                        0 -> {
                            callback.onSuccess(response.voiceprint_id)
                        }

                        else -> {
                            val msg = response.msg ?: response.code_desc ?: ""
                            callback.onFailed(response.code, msg)
                        }
                    }
                }
            }).post()
            .bodyType(RequestParams.BodyType.FORM) // 表单提交
            .build().request()
    }

    /**
     * 取消上传
     */
    fun cancel() {
        LogUtil.d(TAG, "Cancelling upload")
        // Cancels by the shared tag.
        MeetingCommonHttpManager.getInstance().cancelTag(CANCEL_TAG)
    }

    private const val API = "/api/v3/voiceprint/register"
}
