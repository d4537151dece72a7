package com.velberia.kim.core.api.callback.ext

import com.velberia.kim.core.api.ErrorCode

/** The answer to an event-stream query (KIMCoreXZApi.fetchEvents). */
interface KIMEventStreamCallback<in T> {
    fun onSuccess(result: T)

    fun onError(errorCode: ErrorCode)
}
