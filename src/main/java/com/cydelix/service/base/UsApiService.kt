/*
 * Fetches a config file from a remote endpoint and passes its text to TangService.
 * updateVoiceConfig reads the current config version from TangService and requests getVoiceConfig
 * with client_type 2 and that version. A 200 response with a body is forwarded through
 * setConfigPathToPlatform to updateMeetingModuleConfigFile. Error responses, missing bodies and
 * network failures are only logged.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@BaseUrl("https://config-update.example")
interface UsApiService {
    /**
     * 获取语音配置文件
     */
    @GET(GET_VOICE_CONFIG)
    fun getVoiceConfig(@Query("client_type") client_type: Int, @Query("version") version: String): Call<ResponseBody?>


    companion object {
        private const val TAG = "UsService"

        /**
         * 获取语音配置文件地址
         */
        const val GET_VOICE_CONFIG = "upgradeserver/v2/config"

        // Returns at once. The coroutine only switches to IO and enqueues the Retrofit call, which
        // runs on its own, so all results arrive later in the callback.
        fun updateVoiceConfig() {
            val version = TangService.getInstance().meetingModuleConfigFileVersion
            LogUtil.i(TAG, "config file version: $version")
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    // The version is sent as its string form, and client_type is fixed at 2 for
                    // every request.
                    ServiceManager.usService().getVoiceConfig(2, version.toString()).enqueue(object :
                        Callback<ResponseBody?> {
                        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                            val isSuccessful = response.isSuccessful
                            val code = response.code()
                            val body = response.body()
                            // string() reads the whole body stream, and an OkHttp body can only be
                            // read once. The text is kept here so the same string serves both the
                            // log and the update.
                            val content = body?.string()
                            LogUtil.i(TAG, "isSuccessful:$isSuccessful, code:$code, body:$content")
                            // Both checks are needed: a 204 counts as successful but fails the
                            // code check, so it takes the empty path.
                            if (isSuccessful && code == 200 && content != null) {
                                setConfigPathToPlatform(content)
                            } else {
                                LogUtil.i(TAG, "请求失败或无新数据----------------------")
                                // An empty string makes setConfigPathToPlatform skip the platform
                                // call, so a failed fetch never passes any text to TangService.
                                setConfigPathToPlatform("")
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            LogUtil.i(TAG, "Throwable:${t.message}")
                            LogUtil.i(TAG, "请求异常----------------------")
                            setConfigPathToPlatform("")
                        }

                    })
                }
            }

        }

        // An empty input means "nothing to apply": only non-empty text reaches TangService.
        private fun setConfigPathToPlatform(jsonStr: String) {
            if (jsonStr.isNotEmpty()) {
                TangService.getInstance().updateMeetingModuleConfigFile(jsonStr)
            } else {
                LogUtil.i(TAG, "config file is empty")
            }
        }
    }
}
