/*
 * Process-wide Application holder: initContext must run before getContext, which otherwise throws
 * for an uninitialised lateinit field.
 */
package com.sellelor.common.baselib.util

import android.app.Application
import android.content.Context
import android.os.Handler

object BaseContextHolder {
    private lateinit var context: Application

    private val handler = Handler()

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getHandler(): Handler = handler

    fun initContext(application: Application) {
        context = application
    }
}
