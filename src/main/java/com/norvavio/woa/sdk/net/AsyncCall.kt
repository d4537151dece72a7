package com.norvavio.woa.sdk.net

/** A request whose result is delivered to a [Callback]: a Retrofit call or a value already at hand. */
interface AsyncCall<T> {
    fun enqueue(callback: Callback<T>)

    abstract class Callback<T> {
        abstract fun onSuccess(data: T)
        abstract fun onFailure(error: WCommonError)
    }
}
