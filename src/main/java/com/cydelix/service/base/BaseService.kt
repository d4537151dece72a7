/*
 * Gives each service instance its own coroutine scope on the main dispatcher, which release tears
 * down.
 */
package com.cydelix.service.base

import androidx.annotation.CallSuper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseService : CoroutineScope by CoroutineScope(Dispatchers.Main) {

    @CallSuper
    open fun release() {
        // Cancels the scope's Job and every coroutine launched from it; later launches start
        // already cancelled, so a released service cannot be reused.
        cancel()
    }

    companion object {
        /** Channel name of FloatViewService (BaseChannel.getService). */
        const val FLOAT_VIEW_SERVICE = "float_view_service"
    }
}
