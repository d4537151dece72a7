package com.norvavio.woa.sdk.net

/** An [AsyncCall] that already holds its result and hands it over at once. */
class SuccessResult<T>(val data: T) : AsyncCall<T> {
    override fun enqueue(callback: AsyncCall.Callback<T>) {
        callback.onSuccess(data)
    }
}
