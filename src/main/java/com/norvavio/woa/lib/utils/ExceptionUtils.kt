/*
 * Forwards to ExceptionUtil's stack-trace text, which is empty for null.
 */
package com.norvavio.woa.lib.utils

class ExceptionUtils {
    companion object {
        @JvmStatic
        fun getStackTraceString(t: Throwable?): String = ExceptionUtil.getStackTraceString(t)
    }
}
