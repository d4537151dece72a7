package com.norvavio.woa.lib.utils

import android.annotation.SuppressLint
import android.app.Application

/** The running Application, read from the hidden ActivityThread once it has one. */
object AppContextUtil {
    @Volatile
    private var application: Application? = null

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getApplication(): Application {
        application?.let { return it }
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Application? ?: throw IllegalStateException("no Application yet")
        application = app
        return app
    }
}
