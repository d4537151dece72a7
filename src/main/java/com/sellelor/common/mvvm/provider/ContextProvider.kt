/*
 * Holds the process-wide Application and initialises GnetTool with it; call attachContext before
 * reading application.
 */
package com.sellelor.common.mvvm.provider

import android.app.Application
import android.content.Context
import com.sellelor.common.mvvm.GnetTool

object ContextProvider {
    lateinit var application: Application
    fun attachContext(context: Context?) {
        // Null or non-Application contexts throw here.
        application = context as? Application ?: throw Throwable("init KtArmor error !")
        GnetTool.init(application)
    }
}
