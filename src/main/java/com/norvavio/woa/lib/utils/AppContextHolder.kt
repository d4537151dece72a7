/*
 * Returns the Application found by AppContextUtil as a plain Context.
 */
package com.norvavio.woa.lib.utils

import android.content.Context

object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = AppContextUtil.getApplication()
}
