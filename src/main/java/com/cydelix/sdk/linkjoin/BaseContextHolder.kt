/*
 * Keeps the Application passed to initContext for use anywhere in the SDK; reading context before
 * initContext throws, because the lateinit field is still unset.
 */
package com.cydelix.sdk.linkjoin

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object BaseContextHolder {

    private lateinit var appContext: Application

    fun initContext(application: Application) {
        appContext = application
    }

    @JvmStatic
    val context: Context get() = appContext

    @JvmStatic
    val handler = Handler()

}
