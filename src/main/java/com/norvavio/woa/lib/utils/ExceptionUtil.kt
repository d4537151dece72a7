/*
 * Turns throwables into log text: either the full printed stack trace, or one line with the class
 * and message of each cause in turn.
 */
package com.norvavio.woa.lib.utils

import java.io.PrintWriter
import java.io.StringWriter

class ExceptionUtil {
    companion object {
        @JvmStatic
        fun getStackTraceString(t: Throwable?): String {
            // A null throwable gives an empty string.
            if (t == null) return ""
            val sw = StringWriter()
            PrintWriter(sw).use { t.printStackTrace(it) }
            return sw.toString()
        }

        /** One line: class and message, then the cause's, for log lines. */
        @JvmStatic
        fun toLogString(t: Throwable?): String {
            if (t == null) return ""
            val cause = t.cause
            // Recursion stops at a null cause or at a cause that is the throwable itself; for
            // example: "java.io.IOException: x <- java.io.EOFException: y".
            return "${t.javaClass.name}: ${t.message}" + if (cause != null && cause !== t) " <- " + toLogString(cause) else ""
        }
    }
}
