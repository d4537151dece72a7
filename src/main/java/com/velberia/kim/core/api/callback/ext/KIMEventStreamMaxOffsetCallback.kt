package com.velberia.kim.core.api.callback.ext

import com.velberia.kim.core.api.ErrorCode

/** The answer to a query for the newest offset of an event stream. */
interface KIMEventStreamMaxOffsetCallback {
    fun onSuccess(maxOffset: Long)

    fun onError(errorCode: ErrorCode)
}
