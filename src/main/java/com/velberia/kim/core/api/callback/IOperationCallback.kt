package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.ErrorCode

/** The end of an operation that returns nothing (cancel an upload or a send). */
interface IOperationCallback {
    fun onSuccess()

    fun onError(errorCode: ErrorCode)
}
