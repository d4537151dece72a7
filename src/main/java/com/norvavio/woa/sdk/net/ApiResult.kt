package com.norvavio.woa.sdk.net

import retrofit2.Response

/** The body of a service call's response: delivered to a callback, or read at once with [executeSync]. */
class ApiResult<T> internal constructor(private val result: ResponseResult<T>) : AsyncCall<T> {
    override fun enqueue(callback: AsyncCall.Callback<T>) {
        result.enqueue(object : AsyncCall.Callback<Response<T>>() {
            override fun onSuccess(data: Response<T>) {
                @Suppress("UNCHECKED_CAST")
                callback.onSuccess(data.body() as T)
            }

            override fun onFailure(error: WCommonError) = callback.onFailure(error)
        })
    }

    @Throws(WCommonError::class)
    fun executeSync(): T? = result.executeSync().body()
}
