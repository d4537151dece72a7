package com.norvavio.woa.sdk.push

import android.content.Context
import com.norvavio.woa.sdk.push.api.PushApi

/** The push API in use while no push channel has taken over: it does nothing. */
internal class NoOpPushApi : PushApi() {
    override fun prepare(context: Context) {}

    override fun initialize(context: Context): Boolean = false

    override fun onResume(context: Context) {}

    override fun onPause(context: Context) {}
}
