/*
 * Cancels a Retrofit call when its lifecycle owner is destroyed, after removing itself. The call
 * must be assigned before ON_DESTROY arrives, or the lateinit access throws.
 */
package com.norvavio.woa.sdk.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import retrofit2.Call

internal class ResponseResultLifecycleObserver : LifecycleEventObserver {

    lateinit var call: Call<*>

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            call.cancel()
        }
    }
}
