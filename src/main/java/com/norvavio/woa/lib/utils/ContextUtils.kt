/*
 * Returns the Application found by AppContextUtil as a Context.
 */
package com.norvavio.woa.lib.utils

import android.content.Context

object ContextUtils {
    @JvmStatic
    fun getContext(): Context = AppContextUtil.getApplication()
}
