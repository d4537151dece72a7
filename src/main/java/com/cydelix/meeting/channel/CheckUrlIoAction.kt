/*
 * Probes a URL with a blocking OkHttp GET and passes the status code to UrlStatusCallbackAction on
 * the main dispatcher.
 */
package com.cydelix.meeting.channel

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.StringUtils
import com.cydelix.net.http.HttpInterceptorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal class CheckUrlIoAction internal constructor(private val url: String, private val callback: (Boolean) -> Unit) {

    suspend operator fun invoke() {
        // An empty URL, or any failure during the request, ends without invoking the callback at
        // all.
        if (!StringUtils.isEmpty(url)) {
            try {
                val request = Request.Builder()
                        .get()
                        .url(url)
                        .build()
                val call = HttpInterceptorHelper.applyTo(OkHttpClient.Builder())
                        .build()
                        .newCall(request)
                // execute blocks the current thread, which is why CheckUrlAction runs this on the
                // IO dispatcher.
                val response = call.execute()
                // use closes the response after only the status code is read; the body is never
                // consumed.
                val code = response.use { it.code };
                LogUtil.i("LiveChannel", "check url, status: $code, url: $url")
                withContext(Dispatchers.Main) { UrlStatusCallbackAction(code, callback).invoke() }
            } catch (e: Exception) {
                LogUtil.e("LiveChannel", e.message, e);
            }
        }
    }

}
