/*
 * Reports the debuggable flag by delegating to AppUtil.isDebug.
 */
package com.norvavio.woa.lib.utils

object DebugUtil {
    @JvmStatic
    fun isDebug(): Boolean = AppUtil.isDebug()
}
