/*
 * Turns a throwable into its stack trace text through ExceptionUtil.
 */
package com.velberia.kim.core.utils

import com.norvavio.woa.lib.utils.ExceptionUtil

object KIMExpUtil {
    /**
     * toStackTraceString 异常的详细信息
     */
    @JvmStatic
    fun toStackTraceString(e: Throwable): String {
        return ExceptionUtil.Companion.getStackTraceString(e)
    }
}
