package com.sellelor.common.mvvm.http

import okhttp3.OkHttpClient

/**
 * SDK 内部 OkHttp 的统一定制入口：设置一次回调，通过 [applyTo] 作用于传入的 OkHttpClient.Builder
 */
object SdkHttpClientCustomizer {

    /**
     * Volatile makes a callback set on one thread visible to builders on other threads.
     */
    @Volatile
    var customizer: ((OkHttpClient.Builder) -> Unit)? = null

    /**
     * This does nothing when no customizer is set.
     */
    fun applyTo(builder: OkHttpClient.Builder) {
        customizer?.invoke(builder)
    }
}
