/*
 * Holds the process-wide Application, set by initContext, and a Handler created when this object
 * first loads; reading context before initContext throws, which isInit lets callers check.
 */
package com.sellelor.imlib.base

import android.app.Application
import android.content.Context
import android.os.Handler

object ContextHolder {
    private lateinit var appContext: Application
    @JvmStatic
    val context: Context
        get() = appContext
    private val handler = Handler()

    @JvmStatic
    val isInit: Boolean
        get() = ::appContext.isInitialized

    @JvmStatic
    fun getHandler(): Handler {
        return handler
    }

    fun initContext(application: Application) {
        this.appContext = application
    }
}
