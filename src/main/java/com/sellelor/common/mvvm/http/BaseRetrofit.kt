/*
 * create asks the config for its OkHttpClient on each call and adds the one Gson converter
 * factory. The factory declines ResponseBody and RequestBody, turns String answers into text, and
 * maps everything else to and from JSON through a shared Gson.
 */
package com.sellelor.common.mvvm.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Builds the Retrofit of a RetrofitConfig: its OkHttpClient and JSON bodies through Gson
 * (RequestBody, ResponseBody and String pass unchanged).
 */
object BaseRetrofit {
    /**
     * One Gson instance serves every converter; adapters come from its cache.
     */
    private val gson = Gson()

    fun create(baseUrl: String, config: RetrofitConfig): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(config.initOkHttpClient())
        .addConverterFactory(GsonFactory)
        .build()

    /** The Gson converter, for Retrofits built elsewhere. */
    val converterFactory: Converter.Factory get() = GsonFactory

    private object GsonFactory : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            // Returning null lets Retrofit try its other converters, which pass a raw ResponseBody
            // through.
            if (type == ResponseBody::class.java) return null
            // Reads the whole body as text and closes it afterwards.
            if (type == String::class.java) return Converter<ResponseBody, String> { it.use { b -> b.string() } }
            val adapter = gson.getAdapter(TypeToken.get(type))
            // Streams the body into the type's adapter; a JSON null yields null, and the body is
            // closed even when parsing throws.
            return Converter<ResponseBody, Any?> { body -> body.use { adapter.fromJson(it.charStream()) } }
        }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
            if (type == RequestBody::class.java) return null
            // Serialises with the declared type, so generic parameters are kept, and sends it as
            // UTF-8 JSON.
            return Converter<Any?, RequestBody> { gson.toJson(it, type).toRequestBody("application/json; charset=UTF-8".toMediaType()) }
        }
    }
}
