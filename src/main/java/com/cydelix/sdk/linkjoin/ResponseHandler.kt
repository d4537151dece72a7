/*
 * Executes a Retrofit call synchronously and always returns a ResponseData: the body on success,
 * the HTTP status code for an error response, NO_NETWORK only for an unknown host, and ERROR for
 * any other exception, including an empty successful body.
 */
package com.cydelix.sdk.linkjoin

import com.cydelix.sdk.linkjoin.bean.ResponseData
import java.net.UnknownHostException
import retrofit2.Call

private const val TAG = "ResponseHandler"

fun <T> Call<ResponseData<T>>.getResponse(): ResponseData<T> {
    return try {
        val response = execute()
        if (response.isSuccessful()) {
            response.body()!!
        } else {
            ResponseData(response.code())
        }
    } catch (throwable: Throwable) {
        if (throwable is UnknownHostException) {
            ResponseData(ErrorCode.NO_NETWORK.code)
        } else {
            ResponseData(ErrorCode.ERROR.code)
        }
    }
}
