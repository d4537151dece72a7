/*
 * Supplies converter and call-adapter factories for Retrofit, which asks factories in the order
 * they were added and takes the first that does not return null. The primary converter claims only
 * String and JSONObject while the secondary claims every type, so the secondary must be added
 * after it. The two call adapters split AsyncCall and ApiResult return types between them by
 * whether a Response is wrapped.
 */
package com.norvavio.woa.sdk.net

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/** Converters and call adapters every service's Retrofit is built with. */
object RetrofitFactories {
    private val gson = Gson()
    private val JSON = "application/json; charset=utf-8".toMediaType()

    /** Bodies read as String or JSONObject. */
    @JvmStatic
    fun primaryConverterFactory(): Converter.Factory = object : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            when (type) {
                // use closes the body once it has been read.
                String::class.java -> Converter<ResponseBody, String> { it.use { b -> b.string() } }
                JSONObject::class.java -> Converter<ResponseBody, JSONObject> { it.use { b -> JSONObject(b.string()) } }
                else -> null
            }
    }

    /** Any other type read from and written as JSON with Gson. */
    @JvmStatic
    fun secondaryConverterFactory(): Converter.Factory = object : Converter.Factory() {
        // Never returns null, so any type the primary factory declined ends up here.
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            Converter<ResponseBody, Any?> { it.use { b -> gson.fromJson<Any?>(b.charStream(), type) } }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
            Converter<Any?, RequestBody> { gson.toJson(it, type).toRequestBody(JSON) }
    }

    /** AsyncCall<T> or ApiResult<T>: the body of a successful response is delivered. */
    @JvmStatic
    fun primaryCallAdapterFactory(): CallAdapter.Factory = AsyncCallAdapterFactory(false)

    /** AsyncCall<Response<T>>: the whole response is delivered. */
    @JvmStatic
    fun secondaryCallAdapterFactory(): CallAdapter.Factory = AsyncCallAdapterFactory(true)

    private class AsyncCallAdapterFactory(private val wholeResponse: Boolean) : CallAdapter.Factory() {
        // For AsyncCall<User> or ApiResult<User>, wholeResponse is false and the adapted type is
        // User. For AsyncCall<Response<User>>, only the true instance matches, again with User.
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            val raw = getRawType(returnType)
            // A raw AsyncCall with no type argument is left to other factories.
            if ((raw != AsyncCall::class.java && raw != ApiResult::class.java) || returnType !is ParameterizedType) return null
            var dataType = getParameterUpperBound(0, returnType)
            val isResponse = raw == AsyncCall::class.java && getRawType(dataType) == Response::class.java
            if (isResponse != wholeResponse) return null
            // The converter must parse the inner T, not the Response wrapper.
            if (isResponse) dataType = getParameterUpperBound(0, dataType as ParameterizedType)
            return object : CallAdapter<Any?, AsyncCall<*>> {
                override fun responseType(): Type = dataType
                override fun adapt(call: Call<Any?>): AsyncCall<*> {
                    val result = ResponseResult(call, ExecutorHolder.mainExecutor, null, call.request().url.encodedPath)
                    // The whole-response form hands back the ResponseResult itself; otherwise
                    // ApiResult wraps it and delivers only the body.
                    return if (wholeResponse) result else ApiResult(result)
                }
            }
        }
    }
}
