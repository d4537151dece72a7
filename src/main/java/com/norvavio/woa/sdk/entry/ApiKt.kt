/*
 * Fetches gateway and router configuration from the entry base URL with blocking OkHttp calls.
 * fetchGatewayConfig yields an EntryDetail, and fetchRouterConfig reads its encryption info, so
 * the gateway call has to come first. Both clients use 3-second timeouts, a CsrfInterceptor and
 * the UnsafeSslHelper builder setup. Both turn a non-2xx response or any Throwable into a logged
 * null.
 */
@file:JvmName("ApiKt")

package com.norvavio.woa.sdk.entry

import android.content.Context
import com.norvavio.woa.lib.wlog.WLog
import okhttp3.OkHttpClient
import okhttp3.Request
import density.JsonUtils2 as JsonUtils
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Returns the SHA-256 of the URL plus a fixed suffix as 64 lowercase hex characters; a byte of -1
 * formats as "ff".
 */
private fun calculateSignature(url: String): String {
    val value = url + "1024"
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(value.toByteArray())
    return hash.joinToString("") { "%02x".format(it) }
}

fun fetchGatewayConfig(context: Context): EntryDetail? {
    try {
        val gatewayUrl = "${WpsServiceEntry.entryConfig.baseUrl}/gateway/config"
        WLog.log("sdkEntry", "start download $gatewayUrl")

        val builder = OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(3000, TimeUnit.MILLISECONDS)
            .addInterceptor(CsrfInterceptor())
        UnsafeSslHelper.configureBuilder(builder)
        val client = builder.build()

        val request = Request.Builder()
            .url(gatewayUrl)
            .header("sign", calculateSignature(gatewayUrl))
            .build()

        // execute() blocks the calling thread for up to the configured timeouts.
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            return JsonUtils.fromJson(response.body?.string(), EntryDetail::class.java)
        } else {
            WLog.i("sdkEntry", "download $gatewayUrl failed ${response.body?.string()}")
        }
    } catch (e: Throwable) {
        // Catching Throwable means timeouts, I/O errors and JSON parsing failures all end in a
        // null result.
        WLog.log("sdkEntry", e.stackTraceToString())
    }
    return null
}

// gateway/router 如果失败了返回null
fun fetchRouterConfig(config: EntryDetail): ServiceList? {
    try {
        val gatewayUrl = "${WpsServiceEntry.entryConfig.baseUrl}/gateway"
        val routerUrl = "$gatewayUrl/router"
        // enc is null when the config lacks a public key or algorithm, and then no encryption
        // interceptor is added.
        val enc = PrivatizationEncrypt.fromConfig(config)
        WLog.log("sdkEntry", "start download $routerUrl, with encrypt: ${enc != null}")
        val builder = OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(3000, TimeUnit.MILLISECONDS)
            .addInterceptor(CsrfInterceptor())
            .apply {
                // OkHttp runs application interceptors in the order added, so this one runs after
                // CsrfInterceptor and is given the gateway base URL.
                enc?.let { addInterceptor(EncryptionInterceptor(gatewayUrl, it)) }
            }
        UnsafeSslHelper.configureBuilder(builder)
        val client = builder.build()

        // Unlike the gateway request, this one carries no sign header.
        val request = Request.Builder()
            .url(routerUrl)
            .build()
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            return JsonUtils.fromJson(response.body?.string(), ServiceList::class.java)
        } else {
            WLog.i("sdkEntry", "download $routerUrl failed ${response.body?.string()}")
        }
    } catch (e: Throwable) {
        WLog.log("sdkEntry", e.stackTraceToString())
    }
    return null
}
