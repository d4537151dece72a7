/*
 * Runs a Retrofit call synchronously on the calling thread and folds every outcome into a response
 * object. A 2xx status yields the parsed body, and any other status yields an object holding the
 * HTTP status code. An unknown host yields NO_NETWORK, and any other throwable yields ERROR.
 */
package com.sellelor.account.repository

import com.sellelor.account.api.response.LoginResponseData
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.constants.ErrorCode
import com.sellelor.account.wrapper.logE
import com.sellelor.account.wrapper.logW
import retrofit2.Call
import java.net.UnknownHostException

private const val TAG = "ResponseHandler"

fun <T : Any> Call<ResponseData<T>>.getResponse(): ResponseData<T> {
    try {
        val response = execute()
        return if (response.isSuccessful) {
            // A 2xx reply with no body throws here. That throw is caught below, so it becomes
            // ERROR.
            response.body()!!
        } else {
            logW(TAG, "failed: ${response.message()}")
            // The HTTP status, for example 404, goes into the same code field that server-side
            // error codes use.
            ResponseData(response.code())
        }
    } catch (t: Throwable) {
        logE(TAG, "Call error", t)
        return if (t is UnknownHostException) {
            ResponseData(ErrorCode.NO_NETWORK.code)
        } else {
            ResponseData(ErrorCode.ERROR.code)
        }
    }
}

/**
 * Same handling as getResponse, for login calls whose body type is LoginResponseData.
 */
fun Call<LoginResponseData>.getLoginResponse(): LoginResponseData {
    try {
        val response = execute()
        return if (response.isSuccessful) {
            response.body()!!
        } else {
            logW(TAG, "failed: ${response.message()}")
            LoginResponseData(response.code())
        }
    } catch (t: Throwable) {
        logE(TAG, "Call error", t)
        return if (t is UnknownHostException) {
            LoginResponseData(ErrorCode.NO_NETWORK.code)
        } else {
            LoginResponseData(ErrorCode.ERROR.code)
        }
    }
}
