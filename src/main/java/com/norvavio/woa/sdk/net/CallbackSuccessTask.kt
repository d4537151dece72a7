/*
 * Runnable that passes a successful Retrofit response to the callback's onSuccess, so delivery can
 * happen on a chosen executor.
 */
package com.norvavio.woa.sdk.net

import com.norvavio.woa.sdk.net.AsyncCall.Callback
import retrofit2.Response

internal class CallbackSuccessTask<R>(
    private val callback: Callback<Response<R>>,
    private val response: Response<R>
): Runnable {
    override fun run() {
        callback.onSuccess(response)
    }
}
