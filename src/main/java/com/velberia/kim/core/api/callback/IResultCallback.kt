/*
 * Generic callback that receives either a result of type T or an ErrorCode, with both calls marked
 * for worker threads.
 */
package com.velberia.kim.core.api.callback

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.ErrorCode

interface IResultCallback<T> {

    @WorkerThread
    fun onSuccess(result: T)

    @WorkerThread
    fun onError(errorCode: ErrorCode)
}
